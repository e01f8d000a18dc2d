/*
 * Holds two unrelated pieces: a static helper that runs a socket connect task on its own thread
 * and waits a bounded time for it, and a constructor that accepts only parameterized types whose
 * raw class is a Collection and keeps that ParameterizedType.
 */
package com.portfolio;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collection;

public final class CollectionTypeInfo
{

    private CollectionTypeInfo()
    {
    }

    // Connects on a daemon thread and gives up once the timeout has elapsed.
    public static Socket connectWithTimeout( SocketSource source, String host, int port, InetAddress localAddress, int timeout )
        throws IOException
    {
        SocketTask task = new SocketConnectTask(source, host, port, localAddress, 0);
        try
        {
            long millis = timeout;
            Thread thread = new Thread(task, "Timeout guard");
            thread.setDaemon( true);
            thread.start();
            try
            {
                // Per Thread.join, a timeout of 0 waits without any limit.
                thread.join(millis);
            }
            catch(InterruptedException interrupted)
            {
                thread.interrupt();
                // Restores the interrupt flag so the caller still sees the interruption after it
                // becomes an InterruptedIOException.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException( "Interrupted while waiting for the connection" );
            }
            // A thread still alive after join means the wait ran out, so the worker is
            // interrupted. The GuardTimeoutException is caught just below and rethrown as a
            // HostTimeoutException that carries the timeout.
            if ( thread.isAlive())
            {
                thread.interrupt();
                throw new GuardTimeoutException();
            }
        }
        catch(GuardTimeoutException timedOut)
        {
            throw new HostTimeoutException( "The host did not accept the connection within timeout of " + timeout + " ms" );
        }
        Socket socket = task.getSocket();
        // If the task recorded an error, that error is thrown instead of the socket.
        if( SocketTask.getError(task) != null)
            throw SocketTask.getError(task);
        else
            return socket;
    }

    ParameterizedType collectionType;

    public CollectionTypeInfo(Type type)
    {
        // A raw Class, such as a bare List, fails here before its raw class is checked.
        if(!(type instanceof ParameterizedType))
            throw new IllegalArgumentException("Collection objects need to be parameterized unless you use a custom serializer. Use the com.google.gson.reflect.TypeToken to extract the ParameterizedType.");
        BaseTypeInfo typeInfo = new BaseTypeInfo(type);
        Checks.checkArgument(Collection.class.isAssignableFrom(typeInfo.getRawClass()));
        collectionType = (ParameterizedType)type;
    }
}
