/*
 * Stand-in for LitePal's ClusterQuery: a query built by DataSupport.where(...), optionally
 * ordered, then run with find. See DataSupport.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

	private String[] mConditions;
	private String mOrderBy;

	ClusterQuery where(String... conditions) {
		mConditions = conditions;
		return this;
	}

	public ClusterQuery order(String column) {
		mOrderBy = column;
		return this;
	}

	public <T> List<T> find(Class<T> modelClass) {
		return DataSupport.query(modelClass, mConditions, mOrderBy, null);
	}

	public <T> T findFirst(Class<T> modelClass) {
		List<T> list = DataSupport.query(modelClass, mConditions, mOrderBy, "1");
		return list.isEmpty() ? null : list.get(0);
	}
}
