/*
 * Returns the largest value of one column of one table as an int, by running SELECT MAX over the
 * whole table through a compiled MappingSqlQuery.
 */
package org.talnoto.dg_db2.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.object.MappingSqlQuery;

public class QueryUtil {
	
	public static Object findMaximumValue(DataSource ds,String tableName,String columnName) throws DataAccessException {
		// MAX yields a single row, so get(0) is its value; on an empty table MAX is NULL, which
		// getInt reads as 0.
		return new FindMaximumValueQuery(ds,tableName,columnName).execute().get(0);
	}
	
	private static class FindMaximumValueQuery extends MappingSqlQuery {
		public FindMaximumValueQuery(DataSource ds,String tableName,String columnName) {
			super(ds,"SELECT MAX(" + columnName + ") AS " + columnName + " FROM " + tableName);
			// We can add parameters to the query by using declareParameter()
			compile();		
		}
		
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			return rs.getInt(1);
		}
	}

}
