package org.microemu.cldc.sms;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Tests only: MicroEmulator opens "sms://" through this class. Unless a test sets open, there is
 * no SMS connection, as in the emulator; when open, every message is taken as sent.
 */
public class Connection implements ConnectionImplementation {
    public static boolean open;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws ConnectionNotFoundException {
        if (!open) {
            throw new ConnectionNotFoundException(name);
        }
        return (MessageConnection) proxy(MessageConnection.class);
    }

    private static Object proxy(Class type) {
        return Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                return m.getName().equals("newMessage") ? proxy(TextMessage.class) : null;
            }
        });
    }
}
