// Stand-in for the analysis core's export storage: makes the storage group an export writes into.
package oracle.dss.gridView;

public interface StorageCallback {
	public StorageGroup createStorageGroup() throws Exception;
}
