/*
 * Reflective proxy handler that calls SamuraiChess.exit when a method named handleQuit is invoked;
 * every call returns null.
 */
package net.oblato.platform;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import net.oblato.SamuraiChess;

final class QuitHandler
    implements InvocationHandler
{

    QuitHandler()
    {
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object args[])
    {
        if(method.getName().equals("handleQuit"))
            SamuraiChess.exit();
        return null;
    }
}
