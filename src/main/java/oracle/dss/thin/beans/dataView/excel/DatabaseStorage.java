package oracle.dss.thin.beans.dataView.excel;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.dss.gridView.Storage;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.CLOB;

/** 
 *
 * Storage implementation class which persists information in
 * a table in an Oracle Database.
 */
public class DatabaseStorage extends Storage {
	/**
	 * Construct a Storage backed by an Oracle database. Note: this
	 * constructor is intended for use by DatabaseStorageGroup.createStorage().
	 * 
	 * @param connection
	 *            connection used for persisting Storage information
	 * @param groupName
	 *            a String representing the group name
	 * @param groupId
	 *            a String representing the group identifier
	 * @param fileName
	 *            a String representing the file name
	 */
	public DatabaseStorage(Connection connection, String groupName,
			String groupId, String fileName) throws NullPointerException {
		super(groupName, groupId, fileName);
		if (connection == null) {
			throw new NullPointerException("connection is null");
		}
		m_connection = connection;
		// The stored group name carries GROUP_NAME_PREFIX ahead of its hex text, so the prefix is
		// stripped before converting back to bytes. The group id has no prefix. For example,
		// "G0A1B" becomes {0x0A, 0x1B}.
		m_groupNameBytes = DatabaseStorageGroup.stringToBinary(groupName
				.substring(DatabaseStorageGroup.GROUP_NAME_PREFIX.length()));
		m_groupIDBytes = DatabaseStorageGroup.stringToBinary(groupId);
	}

	/**
	 * Open a Writer backed by "BLOB/CLOB" data saved in an Oracle Database.
	 * 
	 * @return Writer
	 * @exception java.lang.Exception
	 */
	public Writer openWriter() throws Exception {
		// The insert statement is prepared before any stream exists, because every chunk the
		// stream flushes goes through _insertData on m_insertObjStmt.
		_initPLSQLInsertProcedure();
		if (m_dbWriter == null) {
			// With no character encoding set, OutputStreamWriter uses the platform default
			// charset. The reader must use the same encoding for text to read back unchanged.
			if (getCharacterEncoding() != null) {
				m_dbWriter = new OutputStreamWriter(
						new DatabaseByteArrayOutputStream(),
						getCharacterEncoding());
			} else
				m_dbWriter = new OutputStreamWriter(
						new DatabaseByteArrayOutputStream());
		}
		// Repeated calls return the same writer until closeWriter.
		return m_dbWriter;
	}

	/**
	 * Close the Writer (and the insert statement) in preparation for
	 * future use of a new Writer.
	 * 
	 * @exception java.lang.Exception
	 */
	public void closeWriter() throws Exception {
		// Order matters: closing the writer inserts its last buffered chunk through
		// m_insertObjStmt. Closing the statement first would leave that final insert with no
		// statement.
		if (m_dbWriter != null)
			m_dbWriter.close();
		m_dbWriter = null;
		_closePLSQLInsertProcedure();
	}

	/**
	 * Open a Reader based on the "BLOB/CLOB" data saved in an Oracle Database.
	 * 
	 * @return Reader
	 * @exception java.lang.Exception
	 */
	public Reader openReader() throws Exception {
		// _getBlobStream uses m_getObjStmt directly, so the statement must be prepared first.
		_initPLSQLGetProcedure();
		if (m_dbReader == null) {
			// A file with no stored row gives null, as openInputStream does.
			InputStream in = _getBlobStream(m_groupNameBytes, m_groupIDBytes, m_fileName);
			if (in == null)
				return null;
			if (getCharacterEncoding() != null) {
				// The reader decodes the BLOB column. With no encoding set, the platform default
				// charset is used.
				m_dbReader = new InputStreamReader(in, getCharacterEncoding());
			} else
				m_dbReader = new InputStreamReader(in);
		}
		return m_dbReader;
	}

	/**
	 * Close the Reader in preparation for future use of a new Reader.
	 * 
	 * @exception java.lang.Exception
	 */
	public void closeReader() throws Exception {
		// The reader is closed and cleared before the statement, so the next openReader builds a
		// fresh reader on a newly prepared statement.
		if (m_dbReader != null)
			m_dbReader.close();
		m_dbReader = null;
		_closePLSQLGetProcedure();
	}

	/**
	 * Open an InputStream based on a "BLOB" saved in Oracle Database.
	 * 
	 * @return InputStream
	 * @exception java.lang.Exception
	 */
	public InputStream openInputStream() throws Exception {
		// Repeated calls return the same stream until closeInputStream.
		_initPLSQLGetProcedure();
		if (m_dbInputStream == null) {
			m_dbInputStream = _getBlobStream(m_groupNameBytes, m_groupIDBytes,
					m_fileName);
		}
		return m_dbInputStream;
	}

	/**
	 * Close the InputStream in preparation for future use of a new
	 * InputStream.
	 * 
	 * @exception java.lang.Exception
	 */
	public void closeInputStream() throws Exception {
		if (m_dbInputStream != null)
			m_dbInputStream.close();
		m_dbInputStream = null;
		_closePLSQLGetProcedure();
	}

	/**
	 * Open an OutputStream based on the "BLOB/CLOB" data saved in an Oracle
	 * Database.
	 * 
	 * @return OutputStream
	 * @exception java.lang.Exception
	 */
	public OutputStream openOutputStream() throws Exception {
		_initPLSQLInsertProcedure();
		if (m_dbOutputStream == null) {
			m_dbOutputStream = new DatabaseByteArrayOutputStream();
		}
		return m_dbOutputStream;
	}

	/**
	 * Close the OutputStream in preparation for future use of a new
	 * OutputStream.
	 * 
	 * @exception java.lang.Exception
	 */
	public void closeOutputStream() throws Exception {
		// Order matters: closing the stream inserts its remaining bytes through m_insertObjStmt,
		// so that statement is closed only afterwards.
		if (m_dbOutputStream != null)
			m_dbOutputStream.close();
		m_dbOutputStream = null;
		_closePLSQLInsertProcedure();
	}

	/**
	 * The delete statement is prepared and closed within this one call, so no delete statement
	 * stays open between calls.
	 */
	public void delete() throws Exception {
		_initPLSQLDeleteProcedure();
		_deleteFile(m_groupNameBytes, m_groupIDBytes, m_fileName);
		_closePLSQLDeleteProcedure();
	}

	/**
	 * Methods used to invoke PL/SQL procedures for insert/delete/get a record
	 * of BISM_EXPORT_WRITER table.
	 */
	private synchronized void _initPLSQLInsertProcedure() throws SQLException {
		// Prepared once and reused for every chunk until the matching close. The method is
		// synchronized so concurrent callers see one statement.
		if (m_insertObjStmt == null) {
			m_insertObjStmt = m_connection
					.prepareCall("begin ? := BISM_EXPORT_WRITER.insert_object(?,?,?,?,?) ; end;");
		}
	}

	private synchronized void _initPLSQLDeleteProcedure() throws SQLException {
		if (m_deleteObjStmt == null) {
			m_deleteObjStmt = m_connection
					.prepareCall("begin BISM_EXPORT_WRITER.delete_object(?,?,?) ; end;");
		}
	}

	private synchronized void _initPLSQLGetProcedure() throws SQLException {
		if (m_getObjStmt == null) {
			m_getObjStmt = m_connection
					.prepareCall("begin ?:= BISM_EXPORT_WRITER.get_object(?,?,?) ; end;");
		}
	}

	private synchronized void _closePLSQLInsertProcedure() throws SQLException {
		if (m_insertObjStmt != null) {
			m_insertObjStmt.close();
		}
		m_insertObjStmt = null;
	}

	private synchronized void _closePLSQLDeleteProcedure() throws SQLException {
		if (m_deleteObjStmt != null) {
			m_deleteObjStmt.close();
		}
		m_deleteObjStmt = null;
	}

	private synchronized void _closePLSQLGetProcedure() throws SQLException {
		if (m_getObjStmt != null) {
			m_getObjStmt.close();
		}
		m_getObjStmt = null;
	}

	/**
	 * Insert a row (group name, group id, file name, CLOB content, BLOB
	 * content) into BISM_EXPORT_WRITER table.
	 */
	private synchronized Timestamp _insertData(byte[] groupName,
			byte[] groupId, String fileName, String clobContent,
			byte[] blobContent) throws SQLException {
		// Parameter 1 receives the function result of insert_object. Each call executes
		// insert_object once, for a single chunk of at most BUFFER_SIZE bytes.
		m_insertObjStmt.registerOutParameter(1, Types.TIMESTAMP);
		m_insertObjStmt.setObject(2, groupName);
		m_insertObjStmt.setObject(3, groupId);
		m_insertObjStmt.setObject(4, fileName);
		// Text and bytes go in separate columns. A call from the text path binds a null BLOB, and
		// a call from the byte path binds an empty character stream of length 0.
		if (clobContent != null)
			m_insertObjStmt.setCharacterStream(5, new StringReader(clobContent),
					clobContent.length());
		else
			m_insertObjStmt.setCharacterStream(5, null, 0);
		if (blobContent != null)
			m_insertObjStmt.setBytes(6, blobContent);
		else
			m_insertObjStmt.setBytes(6, null);
		m_insertObjStmt.execute();
		return m_insertObjStmt.getTimestamp(1);
	}

	/**
	 * Retrieve the CLOB data of a row from BISM_EXPORT_WRITER table.
	 */
	private synchronized Reader _getClobReader(byte[] groupName, byte[] groupId,
			String fileName) throws SQLException, NullPointerException {
		BufferedReader bufferedReader = null;
		// Clearing the parameters stops values from an earlier call from carrying over.
		m_getObjStmt.clearParameters();
		m_getObjStmt.registerOutParameter(1, OracleTypes.CURSOR);
		m_getObjStmt.setBytes(2, groupName);
		m_getObjStmt.setBytes(3, groupId);
		m_getObjStmt.setString(4, fileName);
		m_getObjStmt.registerOutParameter(3, Types.BINARY);
		m_getObjStmt.execute();

		// The cursor's first column is the CLOB. If several rows come back, only the last row's
		// reader is kept. The result is null when no row matches.
		OracleResultSet ors = (OracleResultSet) m_getObjStmt.getObject(1);
		while (ors != null && ors.next()) {
			CLOB clob = (CLOB) ors.getClob(1);
			bufferedReader = new BufferedReader(clob.getCharacterStream());
		}
		return bufferedReader;
	}

	/**
	 * Retrieve the BLOB data of a row from BISM_EXPORT_WRITER table.
	 */
	private synchronized InputStream _getBlobStream(byte[] groupName,
			byte[] groupId, String fileName) throws SQLException,
			NullPointerException {
		InputStream is = null;
		m_getObjStmt.clearParameters();
		m_getObjStmt.registerOutParameter(1, OracleTypes.CURSOR);
		m_getObjStmt.setBytes(2, groupName);
		m_getObjStmt.setBytes(3, groupId);
		m_getObjStmt.setString(4, fileName);
		m_getObjStmt.registerOutParameter(3, Types.BINARY);
		m_getObjStmt.execute();

		// The second cursor column is the BLOB. If several rows come back, only the last row's
		// stream is kept. The result is null when no row matches.
		OracleResultSet ors = (OracleResultSet) m_getObjStmt.getObject(1);
		while (ors != null && ors.next()) {
			is = ors.getBLOB(2).getBinaryStream();
		}
		return is;
	}

	/**
	 * delete a row from BISM_EXPORT_WRITER table.
	 */
	private synchronized void _deleteFile(byte[] groupName, byte[] groupId,
			String fileName) throws SQLException {
		// Rows are identified by the binary group name, the binary group id and the file name.
		m_deleteObjStmt.clearParameters();
		m_deleteObjStmt.setBytes(1, groupName);
		m_deleteObjStmt.setBytes(2, groupId);
		m_deleteObjStmt.setString(3, fileName);
		m_deleteObjStmt.execute();
	}

	private Connection m_connection = null;

	/** 
	 * BISM_EXPORT_WRITER table PL/SQL procedures
	 */
	CallableStatement m_insertObjStmt = null;
	CallableStatement m_deleteObjStmt = null;
	CallableStatement m_getObjStmt = null;

	private byte[] m_groupNameBytes = null;
	private byte[] m_groupIDBytes = null;

	private Writer m_dbWriter = null;
	private DatabaseByteArrayOutputStream m_dbOutputStream = null;
	private Reader m_dbReader = null;
	private InputStream m_dbInputStream = null;

	/**
	 * A Writer which stores information in an Oracle Database.
	 */
	private class DatabaseBufferedWriter extends Writer {
		/**
		 * Construct a DatabaseBufferedWriter.
		 */
		public DatabaseBufferedWriter() {
		}

		/**
		 * Calls write with the specified array.
		 * 
		 * @param chars
		 *            the character array to write.
		 * @exception java.io.IOException
		 */
		public void write(char[] chars) throws IOException {
			write(chars, 0, chars.length);
		}

		/**
		 * Writes the first len characters in the specified array.
		 * 
		 * @param chars
		 *            the character array to write.
		 * @param off
		 *            offset from which to start reading characters.
		 * @param len
		 *            number of characters to write.
		 * @exception java.io.IOException
		 */
		public void write(char[] chars, int off, int len) throws IOException {
			int nChars = _calcByteCount(len);
			// Characters are budgeted at m_bytesPerChar (3) bytes each, so one chunk holds at most
			// 32500 / 3 = 10833 characters. For example, with m_byteCount 30000 and len 1000: 3000
			// bytes would exceed the limit, so (32500 - 30000) / 3 = 833 characters are buffered
			// and flushed, and the other 167 start the next chunk.
			if (m_byteCount + nChars > m_bufferSize) {
				// Handle case where the buffer is exceeded.
				// Calculation for number of characters to write.
				nChars = (m_bufferSize - m_byteCount) / m_bytesPerChar;
				_getStringWriter().write(chars, off, nChars);
				off += nChars;
				int stillToInsert = len - nChars;
				_writeToDB();
				// Handle remaining bytes which could have been >= 2*bufferSize.
				write(chars, off, stillToInsert);
			} else {
				m_byteCount += nChars;
				_getStringWriter().write(chars, off, len);
			}
		}

		/**
		 * Writes a single character.
		 * 
		 * @param c
		 *            the character to be written.
		 */
		public void write(int c) throws IOException {
			int nChars = _calcByteCount(1);
			// The buffer is flushed first. After a flush m_byteCount is 0, so the retry always
			// fits.
			if (m_byteCount + nChars > m_bufferSize) {
				// Handle case where the buffer is exceeded.
				_writeToDB();
				write(c);
			} else {
				m_byteCount += nChars;
				_getStringWriter().write(c);
			}
		}

		/**
		 * Writes a string.
		 * 
		 * @param s
		 *            the String to be written.
		 * @exception java.io.IOException
		 */
		public void write(String s) throws IOException {
			write(s, 0, s.length());
		}

		/**
		 * Writes a part of a string.
		 * 
		 * @param s
		 *            the String to be written.
		 * @param off
		 *            offset from which to start writing.
		 * @param len
		 *            number of characters to write.
		 * @exception java.io.IOException
		 */
		public void write(String s, int off, int len) throws IOException {
			int nChars = _calcByteCount(len);
			if (m_byteCount + nChars > m_bufferSize) {
				// Handle case where the buffer is exceeded.
				// Calculation for number of characters to write.
				nChars = (m_bufferSize - m_byteCount) / m_bytesPerChar;
				_getStringWriter().write(s, off, nChars);
				off += nChars;
				int stillToInsert = len - nChars;
				_writeToDB();
				// Handle remaining bytes which could have been >= 2*bufferSize.
				write(s, off, stillToInsert);
			} else {
				m_byteCount += nChars;
				_getStringWriter().write(s, off, len);
			}
		}

		/**
		 * Flushes the stream.
		 * 
		 * @exception java.io.IOException
		 *                if there is a problem writing any buffered bytes
		 */
		public void flush() throws IOException {

		}

		/**
		 * Close the stream.
		 */
		public void close() throws IOException {
			flush();
			_writeToDB();
		}

		/**
		 * Write the buffer of bytes to the database.
		 */
		private void _writeToDB() throws IOException {
			// Nothing buffered since the last flush, so no empty row is inserted. This also makes
			// a repeated close do nothing.
			if (m_stringWriter == null) {
				return;
			}

			_getStringWriter().flush();
			_getStringWriter().close();
			String clobString = _getStringWriter().toString();
			try {
				_insertData(m_groupNameBytes, m_groupIDBytes,
						m_fileName, clobString, null);
			} catch (SQLException sqle) {
				throw new IOException("SQLException thrown: " + sqle.toString());
			} finally {
				// The reset runs even when the insert fails, so a failed chunk is dropped and
				// counting restarts from 0.
				_getStringWriter().close();
				m_stringWriter = null;
				m_byteCount = 0;
			}
		}

		/**
		 * A negative count is treated as 0 bytes. A zero-length write adds nothing to the budget.
		 */
		private int _calcByteCount(int inText) {
			int nBytes = 0;
			// Empty strings are OK.
			// Some Writers (like StringWriter) accept and write
			// empty strings of 0 characters.
			if (inText >= 0) {
				nBytes = m_bytesPerChar * inText;
			}
			return nBytes;
		}

		private StringWriter _getStringWriter() {
			if (m_stringWriter == null) {
				m_stringWriter = new StringWriter();
			}
			return m_stringWriter;
		}

		private StringWriter m_stringWriter = null;
		private int m_bufferSize = BUFFER_SIZE;
		private int m_byteCount = 0; // # Bytes at this moment.
		// Count up in 3s per character to stay within the CLOB buffer size.
		private int m_bytesPerChar = 3;
	}

	/**
	 * An output stream that buffers bytes and inserts them into the database
	 * whenever the buffer is full and when the stream is closed.
	 */
	private class DatabaseByteArrayOutputStream extends BufferedOutputStream {
		/**
		 * Construct a DatabaseByteArrayOutputStream over a default-sized
		 * ByteArrayOutputStream.
		 */
		public DatabaseByteArrayOutputStream() {
			super(new ByteArrayOutputStream());
		}

		/**
		 * Write the specified byte to this output stream.
		 * 
		 * @param b
		 *            the byte to be written.
		 */
		public void write(int b) throws IOException {
			// The current chunk is flushed first. After a flush m_byteCount is 0, so the retried
			// byte always fits.
			if (m_byteCount + 1 > m_bufferSize) {
				_writeToDB();
				write(b);
			} else {
				m_byteCount++;
				_getByteArray().write((byte) b);
			}
		}

		/**
		 * Writes the specified byte array to this output stream.
		 * 
		 * @param b
		 *            the data.
		 * @param off
		 *            the start offset in the data
		 * @param len
		 *            the number of bytes
		 * @exception java.io.IOException
		 */
		public void write(byte[] b, int off, int len) throws IOException {
			if (m_byteCount + len > m_bufferSize) {
				// Fills the current chunk exactly, then inserts it. For example, with m_byteCount
				// 32000 and len 1000: 500 bytes complete this chunk and 500 start the next one.
				// The recursion handles writes longer than several chunks.
				int countCanBuffer = m_bufferSize - m_byteCount;
				_getByteArray().write(b, off, countCanBuffer);
				off += countCanBuffer;
				len -= countCanBuffer;
				_writeToDB();
				// Handle remaining bytes which could have been >= 2*bufferSize.
				write(b, off, len);
			} else {
				m_byteCount += len;
				_getByteArray().write(b, off, len);
			}
		}

		/**
		 * Close the stream - includes a write to the database.
		 * 
		 * @exception java.io.IOException
		 *                if an I/O error occurs
		 */
		public void close() throws IOException {
			// Inserts whatever remains. A second close finds m_byteStream null and inserts
			// nothing.
			_writeToDB();
		}

		/**
		 * Write the buffer of bytes to the database.
		 */
		private void _writeToDB() throws IOException {
			if (m_byteStream == null) {
				return;
			}

			// Perform a flush to cover for any possibly buffered data.
			_getByteArray().flush();
			_getByteArray().close();
			byte[] byteBuffer = _getByteArray().toByteArray();

			try {
				_insertData(m_groupNameBytes, m_groupIDBytes,
						m_fileName, null, byteBuffer);
			} catch (SQLException sqle) {
				throw new IOException("SQLException thrown: " + sqle.toString());
			} finally {
				// The reset runs even when the insert fails, so a failed chunk is dropped and the
				// next write starts a new chunk.
				_getByteArray().close();
				_getByteArray().reset();
				m_byteStream = null;
				m_byteCount = 0;
			}

		}

		private ByteArrayOutputStream _getByteArray() {
			if (m_byteStream == null) {
				// The initial capacity is 8 KB. The array grows as needed up to one chunk of
				// BUFFER_SIZE bytes.
				m_byteStream = new ByteArrayOutputStream(8 * 1024);
			}
			return m_byteStream;
		}

		private ByteArrayOutputStream m_byteStream = null;
		/**
		 * BUFFER_SIZE (32500) is the maximum number of bytes inserted per row.
		 */
		private int m_bufferSize = BUFFER_SIZE;
		private int m_byteCount = 0; // # Bytes at this moment.
	}

	// Internal Statics.
	private static final int BUFFER_SIZE = 32500;
}
