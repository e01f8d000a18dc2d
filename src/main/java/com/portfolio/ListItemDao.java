package com.portfolio;

import java.util.List;

/**
 * Items are Transaction objects, found by id, by list id, or by name.
 */
public interface ListItemDao
{
	/**
	 * Adds the item.
	 * 
	 * @param item
	 */
	void add(Transaction item);

	Transaction findById(int id);

	List findAllByListId(int listId);

	int save(Transaction item);

	int delete(Transaction item);

	List findAll();

	int findIdByName(String name);
}
