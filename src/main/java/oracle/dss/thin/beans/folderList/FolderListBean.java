package oracle.dss.thin.beans.folderList;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.BoundValue;
import oracle.dss.thin.beans.BIConstants;

/** A bean instance declaration and binding for the <b>folderList</b> JSP tag.
 */
public class FolderListBean extends BaseWebBean {

	/**	Create an instance of this bean. */
	public FolderListBean() {
		// The namespace and local name identify this bean as the folderList element.
		super("http://xmlns.oracle.com/bibeans", "folderList", null);
	}

	/**	Create an instance of this bean.
	 * @param a_folderListBean the folder list value
	 */
	public FolderListBean(Object a_folderListBean) {
		super("http://xmlns.oracle.com/bibeans", "folderList", null);
		setAttributeValue(BIConstants.FOLDER_LIST_ATTR, a_folderListBean);
	}

	/**
	 * Sets a binding for the folder list property of this bean.
	 */
	 public final void setFolderList(BoundValue folderList ) {
		  // This stores a binding rather than a value. The one-argument constructor stores the
		  // value itself under the same attribute key.
		  setAttributeValue(BIConstants.FOLDER_LIST_ATTR, folderList);
	 }

	/**
	 * Returns the thin bean instance managed by this bean instance.
	 */

	public final Object getFolderList() {
		return getAttributeValue(BIConstants.FOLDER_LIST_ATTR);
	}
}
