/*
 * Opens and closes Oracle JDBC thin connections for DatabaseStorageServlet. connect parses the
 * servlet's connection string into a descriptor URL and a user property, and disconnect closes the
 * connection that connect returned.
 */
package oracle.dss.thin.example;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import oracle.dss.security.BISecurityException;
import oracle.dss.security.ConnectionProvider;
import oracle.dss.thin.beans.dataView.excel.DatabaseStorageServlet;
import oracle.jdbc.OracleDriver;

/**
 * The example's connection provider for DatabaseStorageServlet: the connection string from the
 * URL names the database as user@host:port:sid.
 */
public class ExampleConnectionProvider implements ConnectionProvider
{
  public Object connect(Hashtable properties) throws BISecurityException
  {
    String s = (String) properties.get(DatabaseStorageServlet.CP_CONNECTION_STRING);
    // Splitting on @ and : yields the user, host, port and sid in that order; "u@h:1521:s" gives
    // the parts u, h, 1521 and s.
    String[] parts = s.split("[@:]");
    Properties info = new Properties();
    info.put("user", parts[0]);
    try
    {
      return new OracleDriver().connect("jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(HOST=" + parts[1]
          + ")(PROTOCOL=tcp)(PORT=" + parts[2] + "))(CONNECT_DATA=(SID=" + parts[3] + ")))", info);
    }
    catch (SQLException e)
    {
      // JDBC failures leave as a BISecurityException that carries only the message.
      throw new BISecurityException(e.getMessage());
    }
  }

  public void disconnect(Object connection) throws BISecurityException
  {
    // The object must be a java.sql.Connection; any other object throws ClassCastException.
    try
    {
      ((Connection) connection).close();
    }
    catch (SQLException e)
    {
      throw new BISecurityException(e.getMessage());
    }
  }
}
