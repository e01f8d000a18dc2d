/*
 * When its configuration element starts, registers a ContextMBean for the current logging context
 * with the platform MBean server, under a name built from the context name and the bean's class
 * name.
 */
package com.portfolio;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.xml.sax.Attributes;

public final class JmxRegistrar extends ConfigAction {
	@Override
	public final void startElement(
			ActionContext ctx, String localName,
			Attributes attributes
	) {
		ContextMBean namedMBean = new ContextMBean((LogContext) this.context);

		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		try {
			ObjectName objectName = new ObjectName(
					"ch.qos.logback.classic:Name=" + ((BasicContext) context).name + ",Type=" + namedMBean.getClass().getName());
			// Removing an existing bean of the same name first lets a repeated run replace it
			// instead of failing registration.
			if (mbs.isRegistered(objectName)) {
				mbs.unregisterMBean(objectName);
			}
			mbs.registerMBean(namedMBean, objectName);
		} catch (Exception e) {
			addError("Failed to create mbean", e);
		}
	}

	@Override
	public final void endElement(ActionContext ctx, String localName) {
		// Do nothing
	}
}
