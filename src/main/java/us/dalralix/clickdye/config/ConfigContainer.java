package us.dalralix.clickdye.config;

/**
 * A class which may be used to swap the plugin's active configuration.
 *
 */
public final class ConfigContainer {

	/**
	 * Stays null until it is set or passed to the constructor, so get() may return null.
	 */
	private Configuration configuration;

	public ConfigContainer() {
	}
	
	public ConfigContainer(Configuration configuration) {
		this.configuration = configuration;
	}
	
	public Configuration get() {
		return this.configuration;
	}
	
	/**
	 * Replaces the whole configuration at once. Callers that read get() on each use, like
	 * CommandPaintbrush, pick up the new one.
	 */
	public void set(Configuration configuration) {
		this.configuration = configuration;
	}
}
