/*
 * Stand-in for the verification server (calc-verify.example/api/api.php), which can't be had here.
 * It repeats each calculation that a calculator's verify key posts and answers with the server's
 * value, a calculation id and a status: 1 equal, 2 within 0.000001, 0 otherwise.
 * The screens reach it through the JVM's proxy settings (https.proxyHost/Port, or http.proxyHost/Port
 * for plain http, pointing at this server on 127.0.0.1). An https request arrives as CONNECT; it is
 * answered and served with TLS, from the key store named by its -Dverify.keystore (password
 * -Dverify.storepass).
 * Run: java -cp ... verifystub.VerifyServer [port]
 */
package verifystub;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONObject;
import org.mariuszgromada.math.mxparser.Expression;
import org.mariuszgromada.math.mxparser.mXparser;

public class VerifyServer implements Runnable {
    private final ServerSocket serverSocket;
    private final AtomicInteger ids = new AtomicInteger();
    private SSLContext tls;

    public VerifyServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Starts serving on a daemon thread and returns this server. */
    public VerifyServer start() {
        Thread thread = new Thread(this, "verify-stub");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                serve(socket);
            } catch (Exception e) {
                if (!serverSocket.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serve(Socket socket) throws Exception {
        InputStream in = socket.getInputStream();
        String[] head = readHead(in);
        if (head[0].startsWith("CONNECT ")) {
            String host = head[0].split(" ")[1].split(":")[0];
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(socket, host, 443, true);
            secure.setUseClientMode(false);
            in = secure.getInputStream();
            head = readHead(in);
            answer(head, in, secure.getOutputStream());
            secure.close();
        } else {
            answer(head, in, socket.getOutputStream());
        }
    }

    private void answer(String[] head, InputStream in, OutputStream out) throws IOException {
        int length = 0;
        for (String line : head) {
            if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
        }
        byte[] body = in.readNBytes(length);
        String status = "200 OK";
        String reply;
        if (!head[0].startsWith("POST ") || !head[0].split(" ")[1].endsWith("/api/api.php")) {
            status = "404 Not Found";
            reply = "{\"error\":\"not found\"}";
        } else {
            try {
                reply = check(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            } catch (Exception e) {
                status = "400 Bad Request";
                reply = "{\"error\":\"bad request\"}";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    /** Repeats the posted calculation and builds the reply, keys in the order the screens read. */
    String check(JSONObject post) throws Exception {
        String type = post.getString("calcy_type");
        int id = ids.incrementAndGet();
        switch (type) {
            case "regular":
            case "lazy":
            case "quick_plus": {
                double server = evaluate(post.getString("arguments"));
                return result(server, id, status(server, post.getString("total")));
            }
            case "scientific": {
                String arguments = post.getString("arguments").replace("**", "^").replace("M_PI", "pi")
                        .replace("M_E", "e").replace("log(", "ln(");
                double server = evaluate(arguments);
                return "{\"server_total\":" + number(server) + ",\"id\":" + id + ",\"status\":" + status(server, post.getString("total")) + "}";
            }
            case "discount_calc": {
                double amount = post.getDouble("amount");
                double net = post.has("disc_amt") ? amount - post.getDouble("disc_amt")
                        : amount - amount * post.getDouble("disc_p") / 100;
                return result(money(net), id, status(money(net), post.getString("net_amt")));
            }
            case "tax_calc": {
                double amount = post.getDouble("amount");
                String sign = post.getString("tax_p");
                double percent = Double.parseDouble(sign.substring(1));
                double net, tax;
                if (sign.startsWith("-")) {
                    net = amount * 100 / (100 + percent);
                    tax = amount - net;
                } else {
                    tax = amount * percent / 100;
                    net = amount + tax;
                }
                net = money(net);
                tax = money(tax);
                int status = Math.min(status(tax, post.getString("tax_amt")), status(net, post.getString("net_amt")));
                return "{\"result\":" + number(net) + ",\"id\":" + id + ",\"tax_amt\":" + number(tax) + ",\"status\":" + status + "}";
            }
            case "return_calc": {
                double rate = money(post.getDouble("net_profit") / post.getDouble("total_inv") * 100);
                return result(rate, id, status(rate, post.getString("rate_return")));
            }
            case "partner_calc": {
                double part = money(post.getDouble("part_p") / 100 * post.getDouble("net_profit"));
                return result(part, id, status(part, post.getString("part_amt")));
            }
            default:
                throw new IllegalArgumentException("unknown calcy_type " + type);
        }
    }

    private static String result(double server, int id, int status) {
        return "{\"result\":" + number(server) + ",\"id\":" + id + ",\"status\":" + status + "}";
    }

    private static double evaluate(String arguments) {
        mXparser.setRadiansMode();
        return new Expression(arguments).calculate();
    }

    /** Rounds to two decimals as the screens' DecimalFormat("0.00") does. */
    private static double money(double value) {
        return Double.parseDouble(new DecimalFormat("0.00").format(value).replace(',', '.'));
    }

    private static int status(double server, String phone) {
        double device;
        try {
            device = Double.parseDouble(phone.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
        if (device == server) return 1;
        return Math.abs(device - server) < 0.000001 ? 2 : 0;
    }

    private static String number(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return "null";
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b, matched = 0;
        while (matched < 4 && (b = in.read()) != -1) {
            head.write(b);
            matched = (b == '\r' || b == '\n') ? matched + 1 : 0;
        }
        return head.toString(StandardCharsets.US_ASCII).trim().split("\r\n");
    }

    private synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            char[] password = System.getProperty("verify.storepass", "changeit").toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream file = new FileInputStream(System.getProperty("verify.keystore", "target/verify.p12"))) {
                store.load(file, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
        }
        return tls;
    }

    public static void main(String[] args) throws Exception {
        VerifyServer server = new VerifyServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Verification stand-in listening on 127.0.0.1:" + server.port());
        server.run();
    }
}
