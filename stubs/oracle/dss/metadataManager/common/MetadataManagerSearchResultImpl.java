// Stand-in for the analysis core: a metadata object found by a folder search, with its full path.
package oracle.dss.metadataManager.common;

import javax.naming.directory.Attributes;

import oracle.dss.bicontext.BISearchResult;

public class MetadataManagerSearchResultImpl extends BISearchResult
{
  public MetadataManagerSearchResultImpl(String name, Object obj, Attributes attrs, String fullPathName)
  {
    super(name, obj, attrs);
    m_fullPathName = fullPathName;
  }

  public String getFullPathName()
  {
    return m_fullPathName;
  }

  private String m_fullPathName;
}
