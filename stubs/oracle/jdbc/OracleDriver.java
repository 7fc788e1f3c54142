// Stand-in for the database's JDBC driver: takes its URL and its PL/SQL call texts and hands them to
// the PostgreSQL driver, where the schema in bism_export.sql does the work.
package oracle.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public class OracleDriver implements Driver {
	/**
	 * Accepts jdbc:oracle:<type>:@(DESCRIPTION=(ADDRESS=(HOST=h)(PROTOCOL=tcp)(PORT=p))(CONNECT_DATA=(SID=s)))
	 * and connects to PostgreSQL database s on h:p.
	 */
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String host = _value(url, "HOST"), port = _value(url, "PORT"), sid = _value(url, "SID");
		if (host == null || port == null || sid == null)
			throw new SQLException("HOST, PORT and SID are needed in " + url);
		Connection connection = new org.postgresql.Driver().connect(
				"jdbc:postgresql://" + host + ":" + port + "/" + sid, info);
		return (Connection) _wrap(Connection.class, connection, connection);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:oracle:");
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	private static String _value(String url, String key) {
		Matcher m = Pattern.compile("\\(" + key + "=([^)]*)\\)", Pattern.CASE_INSENSITIVE).matcher(url);
		return m.find() ? m.group(1).trim() : null;
	}

	private static final Pattern CALL = Pattern.compile(
			"\\s*begin\\s+(\\?\\s*:=\\s*)?([\\w.]+)\\s*(\\(.*\\))?\\s*;\\s*end;\\s*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * "begin ? := PKG.f(?,?) ; end;" becomes "{? = call PKG.f(?,?)}" and "begin PKG.p(?) ; end;"
	 * becomes "{call PKG.p(?)}"; other text is left as it is.
	 */
	static String _toCallEscape(String sql) {
		Matcher m = CALL.matcher(sql);
		if (!m.matches())
			return sql;
		return "{" + (m.group(1) != null ? "? = " : "") + "call " + m.group(2)
				+ (m.group(3) != null ? m.group(3) : "()") + "}";
	}

	private static Object _wrap(Class type, Object target, Connection connection) {
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
				new Class[] { type }, new Handler(target, connection));
	}

	/**
	 * Hands every call on to the PostgreSQL object, except: prepareCall (call texts), execute of
	 * a call (one transaction, committed like the package's own commit, rolled back on error), the
	 * CURSOR out parameter (an OracleResultSet) and its BLOB/CLOB columns.
	 */
	private static class Handler implements InvocationHandler {
		Handler(Object target, Connection connection) {
			m_target = target;
			m_connection = connection;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if (name.equals("prepareCall")) {
				args[0] = _toCallEscape((String) args[0]);
				return _wrap(CallableStatement.class, _call(method, args), m_connection);
			}
			if (m_target instanceof CallableStatement && name.equals("execute") && args == null)
				return _execute();
			if (m_target instanceof ResultSet && (name.equals("getBLOB") || name.equals("getBlob"))) {
				byte[] bytes = ((ResultSet) m_target).getBytes((Integer) args[0]);
				return bytes == null ? null : new BLOB(bytes);
			}
			if (m_target instanceof ResultSet && name.equals("getClob")) {
				String text = ((ResultSet) m_target).getString((Integer) args[0]);
				return text == null ? null : new CLOB(text);
			}
			Object result = _call(method, args);
			if (m_target instanceof CallableStatement && result instanceof ResultSet)
				return _wrap(OracleResultSet.class, result, m_connection);
			return result;
		}

		private Object _execute() throws SQLException {
			boolean autoCommit = m_connection.getAutoCommit();
			// The cursor out parameter is read during execute and lives only inside a transaction.
			m_connection.setAutoCommit(false);
			try {
				boolean result = ((CallableStatement) m_target).execute();
				m_connection.commit();
				return result;
			} catch (SQLException e) {
				m_connection.rollback();
				throw e;
			} finally {
				m_connection.setAutoCommit(autoCommit);
			}
		}

		private Object _call(Method method, Object[] args) throws Throwable {
			try {
				return method.invoke(m_target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}

		private Object m_target;
		private Connection m_connection;
	}
}
