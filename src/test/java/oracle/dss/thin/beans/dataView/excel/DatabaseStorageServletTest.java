/*
 * Exercises DatabaseStorageServlet against a test database. Each test exports a group of files
 * with ExportDatabase, builds the servlet through init with a proxy ServletConfig, and calls doGet
 * with a proxy request whose every method returns the given path info. The get helper captures the
 * content type and decodes the body in that type's charset, so one string checks both. Tests cover
 * content types and deletion after serving, connection-provider paths, concurrent provider
 * connections, purging by file age, and the messages of ServletExceptions.
 */
package oracle.dss.thin.beans.dataView.excel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dss.security.ConnectionProvider;
import oracle.dss.thin.example.ExampleConnectionProvider;
import org.junit.jupiter.api.Test;

class DatabaseStorageServletTest {
	static final String DAD = "export.dad";
	static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff, 10, 13 };

	@Test
	void servesEachFileWithItsTypeAndEncodingAndDropsOneShotFiles() throws Exception {
		try (Connection connection = ExportDatabase.connect()) {
			DatabaseStorageGroup group = export(connection);
			DatabaseStorageServlet servlet = servlet("dadfilename", DAD);
			String path = "/" + group.getGroupName() + "/";

			// The charset in each type matches the group's encoding file, and the é only reads
			// back correctly when the body is decoded in ISO-8859-1.
			assertEquals("application/vnd.ms-excel; charset=ISO-8859-1|<html>caf\u00e9</html>\n",
					get(servlet, path + "export.htm"));
			assertEquals("text/html; charset=ISO-8859-1|<p>sheet</p>\n", get(servlet, path + "sheet000.htm"));
			assertEquals("text/html; charset=ISO-8859-1|<p>tabs</p>\n", get(servlet, path + "tabstrip.htm"));
			assertEquals("text/xml; charset=ISO-8859-1|<xml/>\n", get(servlet, path + "filelist.xml"));
			assertEquals("text/css; charset=ISO-8859-1|td {}\n", get(servlet, path + "stylesheet.css"));
			// substring(10) skips a 9-character content type plus the "|". Re-encoding in
			// ISO-8859-1 maps each char back to one byte, so the original bytes can be compared.
			assertArrayEquals(PNG, get(servlet, path + "image001.png").substring(10).getBytes("ISO-8859-1"));
			// the cursor of the file served last is closed
			assertTrue(((ResultSet) servlet.m_getObjStmt.getObject(1)).isClosed());

			// Every file served above except the stylesheet has had its row deleted; the
			// stylesheet's row stays.
			for (String gone : new String[] { "export.htm", "sheet000.htm", "tabstrip.htm", "filelist.xml",
					"image001.png" })
				assertEquals(0, ExportDatabase.rows(connection, group, gone), gone);
			assertEquals(1, ExportDatabase.rows(connection, group, "stylesheet.css"));
			// A second request for tabstrip.htm fails, since its row is gone.
			assertMessage("could not read file", servlet, path + "tabstrip.htm");
			// The encoding file itself cannot be requested.
			assertMessage("file not recognized", servlet, path + "export.encoding.file");
			servlet.destroy();
		}
	}

	@Test
	void servesThroughConnectionProviderGivenTheUrlConnectionString() throws Exception {
		try (Connection connection = ExportDatabase.connect()) {
			DatabaseStorageGroup group = export(connection);
			DatabaseStorageServlet servlet = servlet("connprovider", Provider.class.getName());
			// The encoded form of "db>test" is checked to contain a "+", so the request exercises
			// the servlet's decoding of that character.
			String c = "C" + DatabaseStorageCallback.encodeConnectionString("db>test");
			assertTrue(c.contains("+"));

			assertEquals("text/css; charset=ISO-8859-1|td {}\n",
					get(servlet, "/" + c + "/" + group.getGroupName() + "/stylesheet.css"));
			// The provider received the decoded string, and its connection was closed by the end
			// of the request.
			assertEquals("db>test", Provider.s_connString);
			assertTrue(Provider.s_connection.isClosed());
		}
	}

	@Test
	void concurrentRequestsEachUseTheirOwnProviderConnection() throws Exception {
		try (Connection connection = ExportDatabase.connect()) {
			DatabaseStorageGroup group = export(connection);
			DatabaseStorageServlet servlet = servlet("connprovider", ExampleConnectionProvider.class.getName());
			String good = "/C" + DatabaseStorageCallback.encodeConnectionString("postgres@127.0.0.1:5432:test") + "/"
					+ group.getGroupName() + "/stylesheet.css";
			String bad = "/C" + DatabaseStorageCallback.encodeConnectionString("postgres@127.0.0.1:1:test") + "/"
					+ group.getGroupName() + "/stylesheet.css";
			ExecutorService pool = Executors.newFixedThreadPool(8);
			List<Future<String>> results = new ArrayList<>();
			// 40 tasks run on 8 threads. Every fourth task (i % 4 == 3, so 10 of the 40) uses a
			// bad port and must fail, while the other 30 must still get the stylesheet.
			for (int i = 0; i < 40; i++)
				results.add(pool.submit(i % 4 == 3 ? () -> {
					assertMessage("could not establish", servlet, bad);
					return null;
				} : () -> get(servlet, good)));
			for (int i = 0; i < 40; i++)
				assertEquals(i % 4 == 3 ? null : "text/css; charset=ISO-8859-1|td {}\n", results.get(i).get());
			pool.shutdown();
		}
	}

	@Test
	void eachRequestPurgesFilesOlderThanFileDuration() throws Exception {
		try (Connection connection = ExportDatabase.connect()) {
			DatabaseStorageGroup old = export(connection), fresh = export(connection);
			// Only old is aged, so a request for fresh's stylesheet must purge old's rows while
			// fresh keeps its own.
			ExportDatabase.age(connection, old, 61);
			DatabaseStorageServlet servlet = servlet("dadfilename", DAD, "fileduration", "1");

			get(servlet, "/" + fresh.getGroupName() + "/stylesheet.css");
			assertEquals(0, ExportDatabase.rows(connection, old, "stylesheet.css"));
			assertEquals(1, ExportDatabase.rows(connection, fresh, "stylesheet.css"));
			servlet.destroy();
		}
	}

	@Test
	void mistakesEndInTheServletsMessage() throws Exception {
		File dad = File.createTempFile("nopassword", ".dad");
		// The DAD file has no password line, so init itself fails with a message about the null
		// connection.
		Files.writeString(dad.toPath(), "Host:127.0.0.1\nPort:5432\nSID:test\nJDBCDriverType:thin\nUsername:postgres\n");
		ServletException e = assertThrows(ServletException.class, () -> servlet("dadfilename", dad.getPath()));
		assertTrue(e.getMessage().contains("java.sql.Connection is null"), e.getMessage());
		dad.delete();
		// An unreachable provider connection fails on the request, not at init.
		assertMessage("could not establish java.sql.Connection", servlet("connprovider", ExampleConnectionProvider.class.getName()),
				"/C" + DatabaseStorageCallback.encodeConnectionString("postgres@127.0.0.1:1:test") + "/G00/export.htm");

		try (Connection connection = ExportDatabase.connect(); Statement st = connection.createStatement()) {
			DatabaseStorageGroup group = export(connection);
			DatabaseStorageServlet servlet = servlet("dadfilename", DAD);
			// A path with no group segment cannot name a file.
			assertMessage("could not identify file to load", servlet, "/export.htm");
			// Addressed by "G" plus the group ID instead of the group name, the encoding file is
			// not found.
			assertMessage("could not read encoding file", servlet, "/G" + group.getGroupID() + "/export.htm");
			// The table is renamed away and renamed back in finally, so the stylesheet request
			// that follows finds it again.
			st.execute("alter table bism_export_writer.export_files rename to export_files_away");
			try {
				assertMessage("because temporary table does not exist", servlet,
						"/" + group.getGroupName() + "/export.htm");
			} finally {
				st.execute("alter table bism_export_writer.export_files_away rename to export_files");
			}
			assertEquals("text/css; charset=ISO-8859-1|td {}\n",
					get(servlet, "/" + group.getGroupName() + "/stylesheet.css"));
			servlet.destroy();
		}
	}

	static DatabaseStorageGroup export(Connection connection) throws Exception {
		return ExportDatabase.export(connection, "export.encoding.file", "ISO-8859-1\n",
				"export.htm", "<html>caf\u00e9</html>".getBytes("ISO-8859-1"), "sheet000.htm", "<p>sheet</p>",
				"tabstrip.htm", "<p>tabs</p>", "filelist.xml", "<xml/>", "stylesheet.css", "td {}", "image001.png", PNG);
	}

	static void assertMessage(String message, DatabaseStorageServlet servlet, String pathInfo) {
		ServletException e = assertThrows(ServletException.class, () -> get(servlet, pathInfo));
		assertTrue(e.getMessage().contains(message), e.getMessage());
	}

	static DatabaseStorageServlet servlet(String... params) throws ServletException {
		Map<String, String> init = new HashMap<>();
		// Arguments are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2)
			init.put(params[i], params[i + 1]);
		ServletContext context = proxy(ServletContext.class, (p, m, a) -> null);
		DatabaseStorageServlet servlet = new DatabaseStorageServlet();
		// Apart from getInitParameter and getServletContext, every config method answers "export".
		servlet.init(proxy(ServletConfig.class, (p, m, a) -> m.getName().equals("getInitParameter")
				? init.get(a[0]) : m.getName().equals("getServletContext") ? context : "export"));
		return servlet;
	}

	/** Returns the content type, "|" and the body read in the content type's charset. */
	static String get(DatabaseStorageServlet servlet, String pathInfo) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// A one-element array so the lambda can record the type the servlet sets.
		String[] type = { null };
		ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		};
		HttpServletResponse response = proxy(HttpServletResponse.class, (p, m, a) -> {
			if (m.getName().equals("setContentType"))
				type[0] = (String) a[0];
			if (m.getName().equals("getWriter"))
				return new PrintWriter(new OutputStreamWriter(out, _charset(type[0])));
			return m.getName().equals("getOutputStream") ? out : null;
		});
		servlet.doGet(proxy(HttpServletRequest.class, (p, m, a) -> pathInfo), response);
		// Decodes whatever was written, through the writer or the stream, in the final type's
		// charset.
		return type[0] + "|" + body.toString(_charset(type[0]));
	}

	static String _charset(String contentType) {
		int i = contentType.indexOf("charset=");
		// Without "charset=" this gives ISO-8859-1. Otherwise it is the text after those 8
		// characters, e.g. "text/css; charset=ISO-8859-1" gives "ISO-8859-1".
		return i < 0 ? "ISO-8859-1" : contentType.substring(i + 8);
	}

	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, InvocationHandler handler) {
		// Builds a dynamic proxy for one interface, with every call going to the handler.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler);
	}

	/** A connection provider that connects to the test database and keeps what it was given. */
	public static class Provider implements ConnectionProvider {
		/**
		 * Static so the test can read, after the request, what the servlet passed to the instance
		 * it created.
		 */
		static String s_connString;
		static Connection s_connection;

		public Object connect(Hashtable properties) {
			// Records the connection string the servlet placed in the properties.
			s_connString = (String) properties.get(DatabaseStorageServlet.CP_CONNECTION_STRING);
			try {
				return s_connection = ExportDatabase.connect();
			} catch (java.sql.SQLException e) {
				throw new IllegalStateException(e);
			}
		}

		/**
		 * Closes the connection, which lets the test assert that it was closed.
		 */
		public void disconnect(Object connection) {
			try {
				((Connection) connection).close();
			} catch (java.sql.SQLException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
