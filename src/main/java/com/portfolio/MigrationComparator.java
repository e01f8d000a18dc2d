/*
 * Orders migrations by ascending version number, for example 2 before 9 before 16.
 */
package com.portfolio;

import java.util.Comparator;

/**
 * Orders migrations by ascending version.
 */
public final class MigrationComparator implements Comparator<Migration>
{
	@Override
	public int compare(Migration m1, Migration m2)
	{
		return m1.getVersion().compareTo(m2.getVersion());
	}
}
