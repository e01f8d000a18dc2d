/*
 * Asks a fresh NagController to show the nag when its own conditions call for it.
 */
package com.portfolio;

import java.util.Date;

final class StartupTaskRunner
implements Runnable
{
	public final void run()
	{
		NagController nagCtrl = new NagController();
		new Date();
		nagCtrl.showNagIfNeeded();
	}
}
