/*
 * Tests the database-backed export storage against a live connection opened by ExportDatabase.
 * Groups are made through DatabaseStorageCallback, and their files are written and read back
 * through the Storage interface. Rows in the export table are then counted with plain SQL to check
 * what reached the database. The first test ages an earlier group's rows first, so that making new
 * groups can be checked to remove them.
 */
package oracle.dss.thin.beans.dataView.excel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.util.Random;

import oracle.dss.gridView.Storage;
import org.junit.jupiter.api.Test;

class DatabaseStorageTest {
	@Test
	void createStorageGroupMakesFreshIdsAndPurgesOldFiles() throws Exception {
		try (Connection connection = ExportDatabase.connect()) {
			DatabaseStorageGroup old = ExportDatabase.export(connection, "export.htm", "old");
			// Backdates the old group's rows by 31 * 60 = 1860 seconds, so the final assertion can
			// expect making new groups to have removed them.
			ExportDatabase.age(connection, old, 31 * 60);

			DatabaseStorageCallback callback = new DatabaseStorageCallback(connection);
			callback.setConnectionStringCallback(() -> "scott@db:1521");
			DatabaseStorageGroup group = (DatabaseStorageGroup) callback.createStorageGroup();
			DatabaseStorageGroup other = (DatabaseStorageGroup) new DatabaseStorageCallback(connection)
					.createStorageGroup();

			// The name is one character longer than the ID, and ExportDatabase drops that first
			// character with substring(1) before turning the rest into the binary key it searches
			// by.
			assertEquals(33, group.getGroupName().length());
			assertEquals(32, group.getGroupID().length());
			assertNotEquals(group.getGroupName(), other.getGroupName());
			// The stored connection string also carries one leading character, which must be cut
			// off before it decodes back to what the callback supplied.
			assertEquals("scott@db:1521", DatabaseStorageCallback.decodeConnectionString(
					group.getConnectionString().substring(1)));
			// A callback given no connection string callback leaves the group's connection string
			// null.
			assertNull(other.getConnectionString());
			assertEquals(0, ExportDatabase.rows(connection, old, "export.htm"));
		}
	}

	@Test
	void filesWrittenAsTextAndBytesReadBackWholeAndDelete() throws Exception {
		try (Connection connection = ExportDatabase.connect()) {
			DatabaseStorageGroup group = (DatabaseStorageGroup) new DatabaseStorageCallback(connection)
					.createStorageGroup();
			StringBuilder text = new StringBuilder();
			// Grows the text past 40000 characters, with a euro sign in each line, so the content
			// is long and holds a character that UTF-8 writes as several bytes.
			while (text.length() < 40000)
				text.append("Umsatz \u20ac ").append(text.length()).append('\n');
			Storage sheet = group.createStorage("sheet000.htm");
			sheet.setCharacterEncoding("UTF-8");
			Writer writer = sheet.openWriter();
			writer.write(text.toString());
			sheet.closeWriter();
			byte[] bytes = new byte[70000];
			// The fixed seed makes the 70000 bytes the same on every run.
			new Random(1).nextBytes(bytes);
			Storage image = group.createStorage("image001.png");
			image.openOutputStream().write(bytes);
			image.closeOutputStream();

			// A fresh Storage for the same name reads what the first one wrote, and is expected to
			// return the euro signs intact without being given an encoding.
			Reader reader = group.createStorage("sheet000.htm").openReader();
			StringWriter read = new StringWriter();
			reader.transferTo(read);
			assertEquals(text.toString(), read.toString());
			Storage image2 = group.createStorage("image001.png");
			InputStream in = image2.openInputStream();
			assertArrayEquals(bytes, in.readAllBytes());
			image2.closeInputStream();
			// However large the written content, the test expects the file to be held as a single
			// row.
			assertEquals(1, ExportDatabase.rows(connection, group, "image001.png"));

			image2.delete();
			// Deleting a file makes openInputStream return null, while its sibling in the same
			// group keeps its row.
			assertNull(image2.openInputStream());
			assertEquals(1, ExportDatabase.rows(connection, group, "sheet000.htm"));
		}
	}
}
