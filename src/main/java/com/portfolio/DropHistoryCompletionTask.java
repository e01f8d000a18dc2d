/*
 * When run, counts down the drop task's completion latch; DropHistoryTablesTask schedules it on
 * the display thread.
 */
package com.portfolio;

final class DropHistoryCompletionTask implements Runnable {
	private DropHistoryTablesTask dropTask;

	DropHistoryCompletionTask(DropHistoryTablesTask dropTask) {
		this.dropTask = dropTask;
	}

	@Override
	public final void run() {
		dropTask.completion.countDown();
	}

}
