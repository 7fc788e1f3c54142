package oracle.dss.thin.beans.dataView.excel;

import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import oracle.dss.gridView.Storage;
import oracle.dss.gridView.StorageGroup;
import oracle.jdbc.OracleDriver;

/** The test database (schema from bism_export.sql, created by .ci/run) and an export written into it. */
class ExportDatabase {
	static final String URL = "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(HOST=127.0.0.1)(PROTOCOL=tcp)"
			+ "(PORT=5432))(CONNECT_DATA=(SID=test)))";

	static Connection connect() throws SQLException {
		Properties props = new Properties();
		props.setProperty("user", "postgres");
		props.setProperty("password", "");
		return new OracleDriver().connect(URL, props);
	}

	/** Writes each name/content pair as a file of a new group made over the connection. */
	static DatabaseStorageGroup export(Connection connection, Object... files) throws Exception {
		StorageGroup group = new DatabaseStorageCallback(connection).createStorageGroup();
		for (int i = 0; i < files.length; i += 2) {
			Storage storage = group.createStorage((String) files[i]);
			OutputStream out = storage.openOutputStream();
			out.write(files[i + 1] instanceof String ? ((String) files[i + 1]).getBytes("UTF-8")
					: (byte[]) files[i + 1]);
			storage.closeOutputStream();
		}
		return (DatabaseStorageGroup) group;
	}

	/** Number of rows held for the file, found by group name and file name. */
	static int rows(Connection connection, DatabaseStorageGroup group, String fileName) throws SQLException {
		PreparedStatement ps = connection.prepareStatement("select count(*) from bism_export_writer.export_files"
				+ " where group_name = ? and file_name = ?");
		ps.setBytes(1, DatabaseStorageGroup.stringToBinary(group.getGroupName().substring(1)));
		ps.setString(2, fileName);
		ResultSet rs = ps.executeQuery();
		rs.next();
		int n = rs.getInt(1);
		ps.close();
		return n;
	}

	/** Makes the group's files look the given number of seconds old. */
	static void age(Connection connection, DatabaseStorageGroup group, int seconds) throws SQLException {
		PreparedStatement ps = connection.prepareStatement("update bism_export_writer.export_files"
				+ " set time_stamp = localtimestamp - ? * interval '1 second' where group_name = ?");
		ps.setInt(1, seconds);
		ps.setBytes(2, DatabaseStorageGroup.stringToBinary(group.getGroupName().substring(1)));
		ps.executeUpdate();
		ps.close();
	}
}
