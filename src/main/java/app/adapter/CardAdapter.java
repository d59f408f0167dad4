/*
 * Shows saved payment cards in a RecyclerView, masking each number as four asterisks plus its last
 * four digits and marking the default card with an icon. The activity supplies the inflater
 * context. Subclasses decide what deleting or selecting a card does by implementing the two
 * abstract callbacks, which each row's click handler calls with that row's current adapter
 * position. The adapter keeps the caller's list itself, not a copy, so later edits to that list
 * appear only after the owner notifies the adapter.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.PaymentActivity;
import com.jalnoria.eber.driver.models.datamodels.Card;

import java.util.ArrayList;

public abstract class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    private final PaymentActivity activity;
    private final ArrayList cards;

    public CardAdapter(PaymentActivity activity, ArrayList cards) {
        this.cards = cards;
        this.activity = activity;
    }

    /**
     * For example, a last four of "4242" shows as "****4242". Only getIsDefault() == 1 shows the
     * selected icon, and any other value sets it to GONE, so a reused row always gets the icon
     * state of its current card.
     */
    public void bindCard(CardViewHolder holder, int position) {
        Card card = (Card) cards.get(position);
        String lastFour = card.getLastFour();
        holder.cardNumberView.setText(String.format("%s%s", "****", lastFour));
        holder.cardLayout.setVisibility(View.VISIBLE);
        holder.selectedIcon.setVisibility(( card.getIsDefault() == 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_payment_card_list, viewGroup, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        bindCard(holder, position);
    }

    public abstract void onDeleteCard(int adapterPosition);
    public abstract void onSelectCard(int adapterPosition);
    protected class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView cardNumberView;
        ImageView deleteButton;
        ImageView selectedIcon;
        LinearLayout cardLayout;

        public CardViewHolder(View itemView) {
            super(itemView);

            cardNumberView = itemView.findViewById(R.id.tvCardNo);
            cardLayout = itemView.findViewById(R.id.llCreditCard);
            // The card body and the delete icon share this one listener, and onClick tells them
            // apart by view id.
            cardLayout.setOnClickListener(this);
            deleteButton = itemView.findViewById(R.id.ivDelete);
            selectedIcon = itemView.findViewById(R.id.ivSelected);
            deleteButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The position is read when the click happens, not at bind time, so it follows any
            // moves or removals since binding. If the row is detached it can be
            // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
            int pos = getAbsoluteAdapterPosition();
            if (id == R.id.ivDelete) {
                onDeleteCard(pos);
            } else if(id == R.id.llCreditCard) {
                onSelectCard(pos);
            }
        }
    }
}
