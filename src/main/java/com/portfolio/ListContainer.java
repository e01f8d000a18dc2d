package com.portfolio;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Relaunches the program in a new process and exits this one. The command is the platform's
 * launch command when it has one; otherwise the running Java with the platform's JVM arguments,
 * then the program jar (name given, under the install directory) or, where there is no jar, this
 * process's class path and main class.
 */
public abstract class ListContainer {

    private static final Logger log = LoggerFactory.getLogger(ListContainer.class);

    /** Launch command of the platform; null means the Java command described above. */
    protected List launchCommand;

    private final String jarName;

    /**
     * The parent is not used by the relauncher.
     */
    protected ListContainer(Object parent, String jarName) {
        this.jarName = jarName;
    }

    /**
     * JVM arguments of the platform, or null.
     */
    protected abstract List getPlatformList();

    public boolean restart() {
        return relaunch(null, null);
    }

    public boolean restart(List extraOptions, List programArgs) {
        return relaunch(extraOptions, programArgs);
    }

    /**
     * Starts the new process with the extra JVM options and program arguments (either may be
     * null), then exits. Returns false when the process could not be started. Not overridable, so
     * a subclass that schedules restart() and calls back here relaunches once.
     */
    private boolean relaunch(List extraOptions, List programArgs) {
        List command = buildCommand(extraOptions, programArgs);
        log.info("Relaunching: {}", Strings.join(command));
        try {
            new ProcessBuilder(command).inheritIO().start();
        } catch (IOException e) {
            log.error("Could not relaunch.", e);
            return false;
        }
        System.exit(0);
        return true;
    }

    /**
     * The command restart() runs, without extra options or program arguments.
     */
    public final List getCommand() {
        return buildCommand(null, null);
    }

    /**
     * The java launcher of the running Java.
     */
    public static String getJavaExecutable() {
        return new File(new File(System.getProperty("java.home"), "bin"), "java").getAbsolutePath();
    }

    /**
     * The jar (or class folder) the given object's class was loaded from.
     */
    public static File locateJar(Object object) {
        try {
            return new File(object.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            return null;
        }
    }

    final List buildCommand(List extraOptions, List programArgs) {
        List command = new ArrayList();
        if (launchCommand != null) {
            command.addAll(launchCommand);
        } else {
            command.add(getJavaExecutable());
            if (getPlatformList() != null) {
                command.addAll(getPlatformList());
            }
            if (extraOptions != null) {
                command.addAll(extraOptions);
            }
            File installDir = installDirectory();
            File jar = jarName == null || installDir == null ? null : new File(installDir, jarName);
            if (jar != null && jar.isFile()) {
                command.add("-jar");
                command.add(jar.getAbsolutePath());
            } else {
                command.add("-cp");
                command.add(System.getProperty("java.class.path"));
                command.add(LedgerlyMain.class.getName());
            }
        }
        if (programArgs != null) {
            command.addAll(programArgs);
        }
        return command;
    }

    private static File installDirectory() {
        File location = PlatformLocator.getAppLocation();
        return location == null || location.getParentFile() == null ? null : location.getParentFile().getParentFile();
    }

    @Override
    public String toString() {
        return "Relauncher[" + Strings.join(getCommand()) + "]";
    }
}
