// Stand-in for the UI framework (a renderer, not rebuilt): the host's configuration, which holds nothing here.
package oracle.cabo.share.config;

public class Configuration
{
}
