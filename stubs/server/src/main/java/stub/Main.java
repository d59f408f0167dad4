package stub;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stub backend: one port on 127.0.0.1 serves Socket.IO (under /socket.io/) and every API call at /methodName.
 * Start: java -jar stub-server.jar PORT
 */
public class Main {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    static SocketIOServer io;
    static Path uploads;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refusal answered as success=false with this error_code. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: query, JSON body, form and multipart fields merged into p; uploaded files in files. */
    static class Req {
        final JsonObject p = new JsonObject();
        final Map<String, Path> files = new HashMap<>();
        String path;
        String base;

        boolean has(String k) {
            return p.has(k) && !p.get(k).isJsonNull() && !str(k).isEmpty();
        }

        String str(String k) {
            JsonElement e = p.get(k);
            if (e == null || e.isJsonNull()) return "";
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        double num(String k) {
            try {
                return has(k) ? Double.parseDouble(str(k)) : 0;
            } catch (NumberFormatException e) {
                throw new Fail(400, "bad number: " + k);
            }
        }

        int i(String k) {
            return (int) num(k);
        }

        boolean bool(String k) {
            String s = str(k);
            return s.equals("true") || s.equals("1");
        }

        String need(String k) {
            if (!has(k)) throw new Fail(400, "missing " + k);
            return str(k);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        uploads = Files.createTempDirectory("stub-uploads");
        Store.reset();
        Accounts.register(ROUTES);
        Trips.register(ROUTES);
        Money.register(ROUTES);
        Geo.register(ROUTES);

        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.setAllowCustomRequests(true);
        c.setHttpCompression(false);
        c.setMaxHttpContentLength(32 * 1024 * 1024);
        // Long polling only: when the client's upgrade to WebSocket races a pending poll it never
        // finishes it, and the server then drops the session while the client still counts it as open.
        c.setTransports(Transport.POLLING);
        io = new SocketIOServer(c);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "api", new Api());
            }
        });
        io.addEventListener("update_location", Object.class, Main::onLocation);
        io.addEventListener("room", Object.class, (client, data, ack) -> {
            String room = String.valueOf(data);
            client.joinRoom(room);
            client.joinRoom(room.replace("'", ""));
        });
        io.start();
        System.out.println("stub server on 127.0.0.1:" + port + " (HTTP API + Socket.IO), uploads in " + uploads);
        Thread.currentThread().join();
    }

    static void onLocation(SocketIOClient client, Object data, AckRequest ack) {
        JsonObject reply;
        try {
            Req r = new Req();
            JsonElement e = GSON.toJsonTree(data);
            if (e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
            r.p.asMap().putAll(e.getAsJsonObject().asMap());
            synchronized (Store.class) {
                reply = Trips.location(r);
            }
        } catch (Fail f) {
            reply = Store.fail(f);
        } catch (Exception x) {
            reply = Store.fail(new Fail(400, String.valueOf(x)));
        }
        if (ack.isAckRequested()) ack.sendAckData(GSON.fromJson(reply, Map.class));
    }

    /** Sends a JSON object as a Socket.IO event to everyone in the room of the same name (quoted and plain). */
    static void emit(String name, JsonObject data) {
        if (io == null) return;
        Object payload = GSON.fromJson(data, Map.class);
        io.getRoomOperations("'" + name + "'").sendEvent("'" + name + "'", payload);
        io.getRoomOperations(name).sendEvent(name, payload);
    }

    /** Sends a JSON object as an event to every connected client (the payment channel). */
    static void broadcast(String name, JsonObject data) {
        if (io == null) return;
        Object payload = GSON.fromJson(data, Map.class);
        io.getBroadcastOperations().sendEvent("'" + name + "'", payload);
        io.getBroadcastOperations().sendEvent(name, payload);
    }

    @ChannelHandler.Sharable
    static class Api extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) {
            HttpResponseStatus status = HttpResponseStatus.OK;
            String type = "application/json; charset=utf-8";
            byte[] body;
            QueryStringDecoder q = new QueryStringDecoder(req.uri());
            String path = q.path().replaceAll("/+$", "");
            try {
                if (path.startsWith("/uploads/")) {
                    Path f = uploads.resolve(path.substring(9)).normalize();
                    if (!f.startsWith(uploads) || !Files.isRegularFile(f)) throw new Fail(404, "no file");
                    body = Files.readAllBytes(f);
                    type = Files.probeContentType(f) == null ? "application/octet-stream" : Files.probeContentType(f);
                } else {
                    Req r = parse(req, q);
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    Handler h = ROUTES.get(path.startsWith("/admin/") ? "admin/" + name : path.startsWith("/pay/") ? "pay" : name);
                    if (h == null) {
                        status = HttpResponseStatus.NOT_FOUND;
                        body = ("{\"success\":false,\"error_code\":404,\"message\":\"no endpoint " + path + "\"}").getBytes(StandardCharsets.UTF_8);
                    } else {
                        Object out;
                        synchronized (Store.class) {
                            try {
                                out = h.handle(r);
                            } catch (Fail f) {
                                out = Store.fail(f);
                            }
                            // written under the lock too: an answer may hold live state that another request changes
                            body = (out instanceof String ? (String) out : GSON.toJson((JsonElement) out)).getBytes(StandardCharsets.UTF_8);
                        }
                        if (out instanceof String) type = "text/html; charset=utf-8";
                    }
                }
            } catch (Fail f) {
                status = HttpResponseStatus.valueOf(f.code);
                body = f.getMessage().getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } catch (Exception x) {
                x.printStackTrace();
                status = HttpResponseStatus.INTERNAL_SERVER_ERROR;
                body = String.valueOf(x).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            }
            FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(body));
            res.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
            res.headers().set(HttpHeaderNames.CONTENT_LENGTH, body.length);
            boolean keep = HttpUtil.isKeepAlive(req);
            if (keep) res.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            if (keep) ctx.writeAndFlush(res);
            else ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
        }

        static Req parse(FullHttpRequest req, QueryStringDecoder q) throws Exception {
            Req r = new Req();
            r.path = q.path();
            String host = req.headers().get(HttpHeaderNames.HOST, "127.0.0.1");
            r.base = "http://" + host + "/";
            for (Map.Entry<String, List<String>> e : q.parameters().entrySet()) r.p.addProperty(e.getKey(), e.getValue().get(0));
            String ct = req.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
            if (req.method() == HttpMethod.GET || req.content().readableBytes() == 0) return r;
            if (ct.startsWith("multipart/") || ct.startsWith("application/x-www-form-urlencoded")) {
                HttpPostRequestDecoder d = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), req);
                try {
                    for (InterfaceHttpData data : d.getBodyHttpDatas()) {
                        if (data instanceof FileUpload) {
                            FileUpload f = (FileUpload) data;
                            if (f.length() == 0) continue;
                            String ext = f.getFilename() != null && f.getFilename().contains(".")
                                    ? f.getFilename().substring(f.getFilename().lastIndexOf('.')) : ".jpg";
                            Path out = uploads.resolve(UUID.randomUUID().toString().replace("-", "") + ext.replaceAll("[^.A-Za-z0-9]", ""));
                            Files.write(out, f.get());
                            r.files.put(f.getName(), out);
                        } else if (data instanceof Attribute) {
                            r.p.addProperty(data.getName(), ((Attribute) data).getValue());
                        }
                    }
                } finally {
                    d.destroy();
                }
            } else {
                String text = req.content().toString(StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) r.p.asMap().putAll(JsonParser.parseString(text).getAsJsonObject().asMap());
            }
            return r;
        }
    }
}
