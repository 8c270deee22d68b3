// Stand-in for the Dayu account platform (a sign-in service): a small HTTP server keeping accounts
// in memory and answering the /Plat/plat/ paths the account SDK's dialogs call. Clients reach it
// through the JVM's proxy settings (http.proxyHost / http.proxyPort), so any host name works.
package stub.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PlatformServer implements HttpHandler {

	// One account: its password, openId and whether it is a guest
	protected static class Account {
		String password;
		String openId;
		boolean guest;
	}

	protected HttpServer mServer;
	protected Map<String, Account> mAccounts = new HashMap<String, Account>();
	protected Map<String, String> mCodes = new HashMap<String, String>();	// telephone -> last verify code
	protected Random mRandom = new Random();
	protected int mNextId = 10001;

	// port 0: any free port
	public PlatformServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/Plat/plat/", this);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void start() {
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	// The last verify code sent to telephone, as the SMS would show it
	public synchronized String getCode(String telephone) {
		return mCodes.get(telephone);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		String path = ex.getRequestURI().getPath();
		String name = path.replaceAll("^/Plat/plat/|/$", "");
		String resp;
		if (name.equals("getidentifycode")) {
			resp = doGetCode(q.get("telephone"));
		} else if (name.equals("register")) {
			resp = doRegister(q.get("username"), q.get("password"), q.get("code"));
		} else if (name.equals("login")) {
			resp = doLogin(q.get("username"), q.get("password"));
		} else if (name.equals("resetpassword")) {
			resp = doReset(q.get("username"), q.get("password"), q.get("code"));
		} else if (name.equals("onekeyregister")) {
			resp = doGuestRegister();
		} else if (name.equals("bindaccount")) {
			resp = doBind(q.get("oldUsername"), q.get("oldPassword"), q.get("newUsername"), q.get("newPassword"), q.get("code"));
		} else if (name.equals("checkIdentity")) {
			resp = doCheckIdentity(q.get("name"), q.get("id"));
		} else {
			resp = null;
		}
		System.out.println("platform: " + path + " -> " + resp);
		byte[] body = (resp == null ? "not found" : resp).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(resp == null ? 404 : 200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	protected String doGetCode(String telephone) {
		if (telephone == null || !telephone.matches("1[0-9]{10}")) {
			return error(1, "手机号无效");
		}
		String code = String.format("%06d", mRandom.nextInt(1000000));
		mCodes.put(telephone, code);
		System.out.println("SMS to " + telephone + ": your verify code is " + code);
		return answer(null, null);
	}

	protected String doRegister(String username, String password, String code) {
		if (mAccounts.containsKey(username)) {
			return error(2, "账号已存在");
		}
		if (!takeCode(username, code)) {
			return error(3, "验证码错误");
		}
		return answer(username, addAccount(username, password, false));
	}

	protected String doLogin(String username, String password) {
		Account acc = mAccounts.get(username);
		if (acc == null) {
			return error(4, "账号不存在");
		}
		if (!acc.password.equals(password)) {
			return error(5, "密码错误");
		}
		return answer(username, acc);
	}

	protected String doReset(String username, String password, String code) {
		Account acc = mAccounts.get(username);
		if (acc == null) {
			return error(4, "账号不存在");
		}
		if (!takeCode(username, code)) {
			return error(3, "验证码错误");
		}
		acc.password = password;
		return answer(username, acc);
	}

	// A new guest account with a made-up name and password
	protected String doGuestRegister() {
		String username = "guest" + mNextId;
		String password = Integer.toHexString(mRandom.nextInt() | 0x10000000);
		return answer(username, addAccount(username, password, true));
	}

	// The guest account becomes the mobile account, keeping its openId
	protected String doBind(String oldName, String oldPass, String newName, String newPass, String code) {
		Account acc = mAccounts.get(oldName);
		if (acc == null || !acc.guest) {
			return error(4, "账号不存在");
		}
		if (!acc.password.equals(oldPass)) {
			return error(5, "密码错误");
		}
		if (mAccounts.containsKey(newName)) {
			return error(2, "账号已存在");
		}
		if (!takeCode(newName, code)) {
			return error(3, "验证码错误");
		}
		mAccounts.remove(oldName);
		acc.password = newPass;
		acc.guest = false;
		mAccounts.put(newName, acc);
		return answer(newName, acc);
	}

	protected String doCheckIdentity(String name, String id) {
		if (name == null || name.trim().length() == 0 || id == null || !id.matches("[0-9]{17}[0-9X]")) {
			return error(6, "身份信息无效");
		}
		return answer(null, null);
	}

	protected boolean takeCode(String telephone, String code) {
		if (code == null || !code.equals(mCodes.get(telephone))) {
			return false;
		}
		mCodes.remove(telephone);
		return true;
	}

	protected Account addAccount(String username, String password, boolean guest) {
		Account acc = new Account();
		acc.password = password;
		acc.openId = String.valueOf(mNextId++);
		acc.guest = guest;
		mAccounts.put(username, acc);
		return acc;
	}

	protected String answer(String username, Account acc) {
		String data = "{}";
		if (acc != null) {
			String token = Long.toHexString(mRandom.nextLong());
			data = "{\"token\":" + quote(token) + ",\"name\":" + quote(username)
					+ ",\"password\":" + quote(acc.password) + ",\"openId\":" + quote(acc.openId) + "}";
		}
		return "{\"errorCode\":0,\"errorMsg\":\"\",\"data\":" + data + "}";
	}

	protected String error(int errorCode, String errorMsg) {
		return "{\"errorCode\":" + errorCode + ",\"errorMsg\":" + quote(errorMsg) + ",\"data\":{}}";
	}

	protected static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	// Runs by itself: java -cp target/classes stub.platform.PlatformServer [port]
	public static void main(String[] args) throws IOException {
		PlatformServer server = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 9999);
		server.start();
		System.out.println("platform stand-in listening on port " + server.getPort()
				+ "; point clients at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort());
	}
}
