// Stand-in for the parameter library: a parameter chosen from a list of values, searchable, and filtered by the values of the parameters it depends on.
package oracle.dss.util.parameters;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LOVParameter extends Parameter
{
    public LOVParameter(String name, Class valueType)
    {
        super(name, valueType);
    }

    /**
     * Adds an entry to the list of values: "value" holds the value and "indexed" its index, when
     * one is given. The caller may put the entry's value of each parameter this one depends on,
     * under that parameter's name.
     */
    public Hashtable addValue(String value, String index)
    {
        Hashtable entry = new Hashtable();
        entry.put("value", value);
        if (index != null)
            entry.put("indexed", index);
        _entries.add(entry);
        return entry;
    }

    public boolean isLargeLOV()
    {
        return _largeLOV;
    }

    public void setLargeLOV(boolean large)
    {
        _largeLOV = large;
    }

    public List getParameterDependencies()
    {
        return _dependencies;
    }

    /**
     * The list of values keeps the entries whose value for each parameter in dependencies is one
     * of that parameter's current values in manager; a parameter with no value filters nothing.
     */
    public void setParameterDependencies(List dependencies, ParameterValueMappingManager manager)
    {
        _dependencies = dependencies;
        _dependencyValues = manager;
    }

    public Hashtable[] getLOV()
    {
        List result = new ArrayList();
        for (int i = 0; i < _entries.size(); i++)
        {
            Hashtable entry = (Hashtable)_entries.get(i);
            if (matchesDependencies(entry))
                result.add(entry);
        }
        return (Hashtable[])result.toArray(new Hashtable[result.size()]);
    }

    /**
     * Returns the entries from position start to end (both counted from 0, end included) among
     * those whose key ("value" or "indexed") matches searchString: filter 0 contains, 1 is exactly,
     * 2 starts with, 3 ends with. A null or empty searchString matches every entry.
     */
    public Hashtable[] searchLargeLOV(String searchString, String key, int filter,
                                      boolean caseSensitive, int start, int end)
    {
        Hashtable[] lov = getLOV();
        List found = new ArrayList();
        String search = searchString == null ? "" : searchString;
        if (!caseSensitive)
            search = search.toLowerCase();
        for (int i = 0; i < lov.length; i++)
        {
            String text = (String)lov[i].get(key);
            if (text == null)
                continue;
            if (!caseSensitive)
                text = text.toLowerCase();
            boolean match;
            if (search.length() == 0)
                match = true;
            else if (filter == 1)
                match = text.equals(search);
            else if (filter == 2)
                match = text.startsWith(search);
            else if (filter == 3)
                match = text.endsWith(search);
            else
                match = text.indexOf(search) != -1;
            if (match)
                found.add(lov[i]);
        }
        List block = found.subList(Math.min(start, found.size()), Math.min(end + 1, found.size()));
        return (Hashtable[])block.toArray(new Hashtable[block.size()]);
    }

    /**
     * The value under otherKey of the first entry, in the full list of values, whose key ("value"
     * or "indexed") holds text; null when there is none.
     */
    String lookUp(String key, String text, String otherKey)
    {
        for (int i = 0; i < _entries.size(); i++)
        {
            Hashtable entry = (Hashtable)_entries.get(i);
            if (text.equals(entry.get(key)))
                return (String)entry.get(otherKey);
        }
        return null;
    }

    private boolean matchesDependencies(Hashtable entry)
    {
        if (_dependencies == null || _dependencyValues == null)
            return true;
        for (int i = 0; i < _dependencies.size(); i++)
        {
            String name = ((Parameter)_dependencies.get(i)).getName();
            String[] values = (String[])_dependencyValues.getValue(name);
            if (values == null || values.length == 0 || !entry.containsKey(name))
                continue;
            boolean found = false;
            for (int j = 0; j < values.length; j++)
                if (values[j].equals(entry.get(name)))
                    found = true;
            if (!found)
                return false;
        }
        return true;
    }

    private List                         _entries = new ArrayList();
    private boolean                      _largeLOV = false;
    private List                         _dependencies = null;
    private ParameterValueMappingManager _dependencyValues = null;
}
