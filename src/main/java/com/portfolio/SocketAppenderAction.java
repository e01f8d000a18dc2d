package com.portfolio;

import org.xml.sax.Attributes;

/**
 * Main Action for handling ConsolePlugin configuration
 * 
 * 
 */
public final class SocketAppenderAction extends ConfigAction {

	private static final Integer DEFAULT_PORT = 4321;
	
	/**
	 * Default Constructor
	 */
	public SocketAppenderAction() {}

	/**
	 * In this method we will receive begin of the ConsolePlugin element.
	 * Also we will receive attributes to this element.
	 * 
	 * @param ec
	 *            Inner context with the configured instance.
	 * @param name
	 *            Name of the element.
	 * @param atts
	 *            Attributes of the element.
	 */
	@Override
	public final void begin(final ActionContext ec, final String name, final Attributes atts) {
		
		Integer port = null;
		
		String portStr = atts.getValue("port");

		// Only an absent attribute falls back to DEFAULT_PORT (4321). A value that is present but
		// unparsable records an error instead.
		if (portStr == null) {
			port = DEFAULT_PORT;
		} else {
			try {
				port = Integer.valueOf(portStr);
			} catch (NumberFormatException ex) {
				addError("Port " + portStr + " in ConsolePlugin config is not a correct number");
				return;
			}
		}

		Component component = (Component) ec.getContext();
		
		// The notifier always targets localhost. Host and port are set before start().
		DeferredNotifier notifier = new DeferredNotifier();
		notifier.setContext(component);
		notifier.request();
		notifier.setHost("localhost");
		notifier.setPort(port.intValue());
		notifier.start();
		
		// Attached to the root logger, so events logged through root reach the notifier.
		Logger root = component.getLogger("root");
		root.addAppender(notifier);

		this.addInfo("Sending LoggingEvents to the plugin using port " + port);
	}

	/**
	 * Called at the end of the ConsolePlugin element; nothing to do here.
	 * 
	 * @param ec
	 *            Inner context with the configured instance.
	 * @param name
	 *            Name of the element.
	 */
	@Override
	public final void end(final ActionContext ec, final String name) {
		// NOOP
	}
}
