/*
 * Shows a list of document records in a RecyclerView, one inflated row per entry.
 * onCreateViewHolder inflates the row, and the holder caches its child views. onBindViewHolder
 * passes each row to bindDocument, which loads the picture with Glide, caps the title width, and
 * shows or hides the expiry date, id number and option label based on the record's flags. The
 * constructor stores the caller's list itself rather than a copy, so the caller must notify the
 * adapter after changing it.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.DocumentActivity;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.Document;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.Constants;
import com.jalnoria.eber.driver.utils.LogHelper;

import java.text.ParseException;
import java.util.ArrayList;

public class DocumentsAdapter extends RecyclerView.Adapter {
    /**
     * Entries are cast to Document when bound, so every element must be a Document or binding
     * throws ClassCastException.
     */
    private final ArrayList documents;
    private final Context context;

    public DocumentsAdapter(Context context, ArrayList documents) {
        this.documents = documents;
        this.context = context;
    }

    protected static class DocumentViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout uploadLayout;

        MyFontTextView title;
        MyFontTextView idNumber;
        MyFontTextView expireDate;
        MyFontTextView option;

        public DocumentViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivDocumentImage);
            title = view.findViewById(R.id.tvDocumentTittle);
            uploadLayout = view.findViewById(R.id.llDocumentUpload);
            idNumber = view.findViewById(R.id.tvIdNumber);
            expireDate = view.findViewById(R.id.tvExpireDate);
            option = view.findViewById(R.id.tvOption);
        }
    }

    /**
     * Called from onBindViewHolder for every row. Each branch sets visibility one way or the
     * other, so a recycled row never keeps the previous document's expiry, id or option state.
     */
    public void bindDocument(DocumentViewHolder holder, int pos) {
        Document document = (Document) documents.get(pos);

        // The picture path is appended to the image base URL. The uploading drawable shows while
        // loading and after a failure, and the image is requested at 200 by 200 pixels.
        com.bumptech.glide.Glide
                .with(context)
                .load(Constants.IMAGE_BASE_URL + document.getDocumentPicture())
                .dontAnimate()
                .error(R.drawable.uploading)
                .override(200, 200)
                .placeholder(R.drawable.uploading)
                .into(holder.image);

        // Space left for the title after margins, paddings and the photo
        int width =
                context.getResources().getDisplayMetrics().widthPixels
                        - (2 * context.getResources().getDimensionPixelSize(R.dimen.dialog_horizontal_margin))
                        - (2
                        * (context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.activity_horizontal_margin)))
                        - (2 * context.getResources().getDimensionPixelSize(R.dimen.card_content_padding))
                        - (2 * context.getResources().getDimensionPixelSize(R.dimen.title_text_padding))
                        - context.getResources().getDimensionPixelSize(R.dimen.driver_history_photo_size)
                        - (2 * context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));

        // activity_horizontal_margin is subtracted twice over, four times in all. For example,
        // with a 1080 px wide screen, every margin and padding at 10 px and an 80 px photo: 1080 −
        // 20 − 20 − 20 − 20 − 80 − 20 = 900 px for the title.
        holder.title.setMaxWidth(width);

        // The text is the label plus the server date reformatted into the display format. If the
        // date string is empty or cannot be parsed, only the label is shown.
        if (document.isIsExpiredDate()) {
            holder.expireDate.setVisibility(View.VISIBLE);
            String date = context.getResources().getString(R.string.text_expire_date);
            try {
                if (!TextUtils.isEmpty(document.getExpiredDate())) {
                    date +=
                            " "
                                    + ParseContent.getInstance().displayDateFormat.format(
                                    ParseContent.getInstance().serverDateTimeFormat.parse(document.getExpiredDate()));
                }
            } catch (ParseException e) {
                // The parse failure is logged under DocumentActivity's tag, and binding continues
                // with the label alone.
                LogHelper.logException(DocumentActivity.class.getSimpleName(), e);
            }
            holder.expireDate.setText(date);
        } else {
            holder.expireDate.setVisibility(View.GONE);
        }

        // The label and the unique code are joined by one space; string concatenation prints a
        // null code as the text "null".
        if (document.isIsUniqueCode()) {
            holder.idNumber.setVisibility(View.VISIBLE);
            String idNumber = context.getResources().getString(R.string.text_id_number);
            idNumber += " " + document.getUniqueCode();
            holder.idNumber.setText(idNumber);
        } else {
            holder.idNumber.setVisibility(View.GONE);
        }

        holder.title.setText(document.getName());
        // The option label is shown only when getOption() returns exactly 1; any other value hides
        // it.
        if (document.getOption() == 1) {
            holder.option.setVisibility(View.VISIBLE);
        } else {
            holder.option.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_document, parent, false);
        return new DocumentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDocument((DocumentViewHolder) holder, position);
    }
}
