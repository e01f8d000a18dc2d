package com.portfolio;

import java.util.concurrent.CountDownLatch;

import org.eclipse.swt.widgets.Display;

/**
 * A one-shot latch for waiting on a worker thread. Waiting on the UI thread keeps dispatching SWT
 * events, so a worker that signals through Display.syncExec can still get through.
 */
public final class CompletionLatch {

	private CountDownLatch latch;

	private volatile Display waitingDisplay;

	/**
	 * Arms the latch; call before starting the worker.
	 */
	public void prepare() {
		latch = new CountDownLatch(1);
	}

	public void countDown() {
		latch.countDown();
		Display display = waitingDisplay;
		if (display != null && !display.isDisposed()) {
			display.wake();
		}
	}

	/**
	 * Returns once countDown has been called.
	 */
	public void await() {
		Display display = Display.getCurrent();
		if (display != null) {
			waitingDisplay = display;
			while (latch.getCount() > 0) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
			return;
		}
		boolean interrupted = false;
		while (true) {
			try {
				latch.await();
				break;
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}
}
