/*
 * Run on the UI thread, it queues StartupTaskRunner to run 5000 milliseconds later.
 */
package com.portfolio;

import org.eclipse.swt.widgets.Display;

final class ScheduleTrialPromptRunner implements Runnable
{
	public final void run()
	{
		Display display = Display.getDefault();
		display.timerExec(5000, new StartupTaskRunner());
	}
}
