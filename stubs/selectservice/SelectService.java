/*
 * Stand-in for the select service that procString.main calls through SrvProxy.doSelect: the real
 * service is an outside server that can't be had here. This one is a small HTTP server on
 * localhost that runs the request's SQL on an in-memory H2 database in Oracle mode, loaded at start
 * from a SQL script, and answers in the field form that procString reads.
 *
 * Settings (system properties): select.port (default 8080), select.script (default
 * stubs/select.sql).
 */
package selectservice;

import com.fenlevel.pub.procString;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Objects;

import org.h2.tools.RunScript;

public class SelectService {

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.getInteger("select.port", 8080),
				System.getProperty("select.script", "stubs/select.sql"));
		System.out.println("select service on http://localhost:" + server.getAddress().getPort());
	}

	public static HttpServer start(int port, String script) throws Exception {
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:;MODE=Oracle");
		try (Reader sql = Files.newBufferedReader(Paths.get(script))) {
			RunScript.execute(conn, sql);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			byte[] answer = select(conn, new String(exchange.getRequestBody().readAllBytes(), "UTF-8"))
					.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}

	// request: field 7 the SQL, field 8 the parameter count, then a type and a value for each
	static String select(Connection conn, String request) {
		procString req = new procString(request);
		try (PreparedStatement ps = conn.prepareStatement(req.getStrByIdx(7))) {
			int params = Integer.parseInt(req.getStrByIdx(8));
			for (int i = 1; i <= params; i++)
				ps.setString(i, req.getStrByIdx(8 + 2 * i));
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			int cols = md.getColumnCount();
			StringBuilder body = new StringBuilder();
			for (int c = 1; c <= cols; c++)
				body.append(procString.encodeStr(md.getColumnLabel(c))).append('|')
						.append(md.getColumnTypeName(c)).append('|').append(md.getPrecision(c)).append('|');
			int rows = 0;
			for (; rs.next(); rows++)
				for (int c = 1; c <= cols; c++)
					body.append(procString.encodeStr(Objects.toString(rs.getString(c), ""))).append('|');
			return "0|OK|0|0|" + rows + "|0|0|" + cols + "|" + body;
		} catch (SQLException | RuntimeException e) {
			return "-1|" + procString.encodeStr(String.valueOf(e.getMessage())) + "|";
		}
	}
}
