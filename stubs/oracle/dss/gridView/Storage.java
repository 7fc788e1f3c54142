// Stand-in for the analysis core's export storage: one named file of a storage group.
package oracle.dss.gridView;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Holds one file's name and character encoding; subclasses open and close its readers, writers and
 * streams.
 */
public abstract class Storage {
	public Storage(String groupName, String groupId, String fileName) {
		m_fileName = fileName;
	}

	public String getCharacterEncoding() {
		return m_characterEncoding;
	}

	public void setCharacterEncoding(String encoding) {
		m_characterEncoding = encoding;
	}

	public abstract Writer openWriter() throws Exception;

	public abstract void closeWriter() throws Exception;

	public abstract Reader openReader() throws Exception;

	public abstract void closeReader() throws Exception;

	public abstract InputStream openInputStream() throws Exception;

	public abstract void closeInputStream() throws Exception;

	public abstract OutputStream openOutputStream() throws Exception;

	public abstract void closeOutputStream() throws Exception;

	public abstract void delete() throws Exception;

	protected String m_fileName = null;
	private String m_characterEncoding = null;
}
