// Stand-in for the game's server (scores, world best, challenges, status message), which is not
// rebuilt: see README. It listens on 127.0.0.1, ports 80 and 443, where stubs/hosts sends the
// server names the app uses.
package stubserver;

import com.dorranix.swcommon.VCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Keeps the best score posted for each mode, {LU, PTS}, and answers from it:
 * savews.php (POST MODECODE, SCOREDATA coded with VCode.makeCode2 and checks 76 and 34),
 * getws.php (MODECODE plain) and challengews.php; /status/NAME.txt serves NAME.txt from the status
 * folder over HTTPS. The HTTPS key is made with the JDK's keytool into the file that
 * javax.net.ssl.trustStore names, so that the app trusts it.
 */
public class GameServer implements HttpHandler {
	private static final String PASSWORD = "stubserver";

	private final TreeMap<Long,int[]> best = new TreeMap<Long,int[]>();
	private final File statusFolder;
	private final HttpServer http;
	private final HttpsServer https;

	public GameServer(File pStatusFolder) throws Exception {
		statusFolder = pStatusFolder;
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		http.createContext("/", this);
		https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", this);
		http.start();
		https.start();
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	private static SSLContext sslContext() throws Exception {
		File keyFile = new File(System.getProperty("javax.net.ssl.trustStore", "target/stubserver.p12"));
		if (!keyFile.exists()) {
			String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stubserver", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=www.status-server.example",
					"-ext", "SAN=dns:www.status-server.example", "-storetype", "PKCS12",
					"-keystore", keyFile.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyFile)) {
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	@Override
	public void handle(HttpExchange pExchange) throws IOException {
		String path = pExchange.getRequestURI().getPath();
		Map<String,String> form = parseForm(new String(pExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		int status = 200;
		String reply;
		if (path.equals("/hs/savews.php")) {
			reply = save(form.get("MODECODE"), form.get("SCOREDATA"));
		} else if (path.equals("/hs/getws.php")) {
			reply = get(form.get("MODECODE"));
		} else if (path.equals("/hs/challengews.php")) {
			reply = challenges();
		} else if (path.startsWith("/status/") && new File(statusFolder, path.substring(8)).isFile()) {
			reply = new String(Files.readAllBytes(new File(statusFolder, path.substring(8)).toPath()), StandardCharsets.UTF_8);
		} else {
			status = 404;
			reply = "Not found";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		pExchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = pExchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String,String> parseForm(String pBody) {
		HashMap<String,String> form = new HashMap<String,String>();
		for (String pair : pBody.split("&")) {
			String[] bits = pair.split("=", 2);
			if (bits.length == 2) {
				form.put(URLDecoder.decode(bits[0], StandardCharsets.UTF_8), URLDecoder.decode(bits[1], StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/**
	 * Keeps the better of the stored and the posted score, by LU times PTS, and answers
	 * SWSUCCESS:mode:score:LU:PTS with the one stored. A code that fails its check is refused.
	 */
	private synchronized String save(String pModeCode, String pScoreData) {
		if (pModeCode == null || pScoreData == null) {
			return "FAIL";
		}
		long mode = VCode.breakCode2(pModeCode, 76);
		long score = VCode.breakCode2(pScoreData, 34);
		if (mode < 0 || score < 0) {
			return "FAIL";
		}
		int lu = (int) (score % 100);
		int pts = (int) (score / 100);
		int[] stored = best.get(mode);
		if (stored == null || lu * pts > stored[0] * stored[1]) {
			stored = new int[] {lu, pts};
			best.put(mode, stored);
		}
		return "SWSUCCESS:" + mode + ":" + (stored[1] * 100 + stored[0]) + ":" + stored[0] + ":" + stored[1];
	}

	private synchronized String get(String pMode) {
		int[] stored = pMode == null ? null : best.get(Long.parseLong(pMode));
		return stored == null ? "" : stored[1] + "," + stored[0];
	}

	/**
	 * The modes below 10000 that have a score, the numbered games that players can take up.
	 */
	private synchronized String challenges() {
		StringBuilder reply = new StringBuilder();
		for (Long mode : best.headMap(10000L).keySet()) {
			if (reply.length() > 0) reply.append(',');
			reply.append(mode);
		}
		return reply.toString();
	}
}
