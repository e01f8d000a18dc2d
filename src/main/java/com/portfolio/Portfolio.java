package com.portfolio;

/**
 * The portfolio record: a named list with its cash, currency and default transaction costs.
 */
public final class Portfolio extends NamedEntity
{
	public float cash;
	public float defaultCosts;

	@Override
	public final String toString()
	{
		return "Portfolio[id=" + id + ", name=" + name + ", cash=" + cash + ", currency=" + currency + "]";
	}
}
