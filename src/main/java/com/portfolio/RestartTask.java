/*
 * Launches the external updater process, then exits this JVM so the updater can move the new files
 * into place.
 */
package com.portfolio;

final class RestartTask implements Runnable {
	private ShowRestartPromptTask prompt;
	private RestartAction restarter;

	RestartTask(ShowRestartPromptTask prompt, RestartAction restarter) {
		this.prompt = prompt;
		this.restarter = restarter;
	}

	public final void run() {
		prompt.thread.updater.launchUpdater(restarter);
		System.exit(0);
	}
}
