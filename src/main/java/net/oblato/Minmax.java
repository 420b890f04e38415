/*
 * Each method looks up a private Clojure var in the net.oblato.Minmax namespace and, if it is
 * bound to a function, delegates to it; otherwise clone, hashCode, toString and equals fall back
 * to Object's versions, and main throws. The static block loads the namespace when the class is
 * initialised, so the vars can be bound before any method runs.
 */
package net.oblato;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class Minmax
{

/**
 * Throws any Throwable, checked or not, unwrapped; the cast to the erased type parameter lets
 * "throw rethrow(e)" type-check as a statement that ends the method.
 */
private static <T extends Throwable> RuntimeException
rethrow(Throwable e)
throws T {
    throw (T) e;
}

@Override
public Object clone() throws CloneNotSupportedException
{
	try
	{
		// A bound var must hold an IFn, or the cast throws ClassCastException, which the catch
		// rethrows.
		IFn p = cloneVar.isBound() ? (IFn) cloneVar.get() : null;
		if(p != null)
			return p.invoke(this);
	return super.clone();
	}
	catch(Throwable e)
	{
		throw rethrow(e);
	}
}

@Override
public int hashCode()
{
	try
	{
		IFn p = hashCodeVar.isBound() ? (IFn) hashCodeVar.get() : null;
		// The override must return a Number; a Long result is narrowed to its low 32 bits.
		if(p != null)
			return ((Number) p.invoke(this)).intValue();
	return super.hashCode();
	}
	catch(Throwable e)
	{
		throw rethrow(e);
	}
}

@Override
public String toString()
{
	try
	{
		IFn p = toStringVar.isBound() ? (IFn) toStringVar.get() : null;
		if(p != null)
			return (String) p.invoke(this);
	return super.toString();
	}
	catch(Throwable e)
	{
		throw rethrow(e);
	}
}

@Override
public boolean equals(Object obj)
{
	try
	{
		IFn p = equalsVar.isBound() ? (IFn) equalsVar.get() : null;
		if(p != null)
			return ((Boolean) p.invoke(this, obj)).booleanValue();
	return super.equals(obj);
	}
	catch(Throwable e)
	{
		throw rethrow(e);
	}
}

public static void main(String newargs[]) throws Exception
{
	IFn p = mainVar.isBound() ? (IFn) mainVar.get() : null;
	if(p != null)
		p.applyTo(RT.seq(newargs));
	else
		throw new UnsupportedOperationException("net.oblato.Minmax/-main not defined");
}

/**
 * internPrivate creates each var, and the namespace if needed, before the static block's load
 * runs, since static initialisers run in textual order.
 */
private static final Var equalsVar = Var.internPrivate("net.oblato.Minmax", "-equals");
private static final Var toStringVar = Var.internPrivate("net.oblato.Minmax", "-toString");
private static final Var hashCodeVar = Var.internPrivate("net.oblato.Minmax", "-hashCode");
private static final Var cloneVar = Var.internPrivate("net.oblato.Minmax", "-clone");
private static final Var mainVar = Var.internPrivate("net.oblato.Minmax", "-main");

static {
	try { RT.var("clojure.core", "load").invoke("/net/oblato/Minmax"); }
	catch (Throwable e) { throw rethrow(e); }
}
}
