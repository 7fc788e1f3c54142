// Stand-in for the analysis core's export storage: a group of files written for one export.
package oracle.dss.gridView;

public abstract class StorageGroup {
	public abstract Storage createStorage(String fileName) throws Exception;

	public abstract void close();
}
