package com.portfolio;

/**
 * What a PortfolioItemDialog is opened for: adding a position, adding or showing a transaction,
 * selling (removing) a position, or showing a position's details. It decides which widgets the
 * dialog builds.
 */
public enum ItemAction {
	ADD,
	TRANS_ADD,
	TRANS_DETAILS,
	REMOVE,
	DETAILS;
}
