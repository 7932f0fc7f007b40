/*
 * Stores and reads DB_Index rows of DGSCHEMA.DGINDEXS, each a QGRAM with its KEYWORD bytes,
 * through Spring JDBC on the DB2Configuration data source. indexMapper keeps one object per qgram
 * in indexesCache and returns the cached object for a qgram seen before without rereading KEYWORD.
 * findFile and loadIndexes always query the database but still receive cached objects from the
 * mapper. updateFile and deleteFile drop the entry after writing so the next read rebuilds it from
 * the row.
 */
package org.talnoto.dg_db2.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.talnoto.dg_db2.configuration.DB2Configuration;
import org.talnoto.dg_db2.core.DB_Index;
import org.talnoto.dg_db2.dao.IIndexesDao;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class IndexesDao extends JdbcDaoSupport implements IIndexesDao {

	private SimpleJdbcTemplate sjt;
	protected ParameterizedRowMapper<DB_Index> indexMapper;
	private final Map<String,DB_Index> indexesCache = new WeakHashMap<String,DB_Index>();

	public IndexesDao() {
		super();
		setDataSource(DB2Configuration.getDb2Datasource());
		// Must follow setDataSource, which creates the JdbcTemplate that sjt wraps.
		sjt = new SimpleJdbcTemplate(getJdbcTemplate());
		indexMapper = new ParameterizedRowMapper<DB_Index>() {
			public DB_Index mapRow(ResultSet rs, int rowNum) throws SQLException {
				String qgram = rs.getString("qgram");
				DB_Index index;
				// A cached hit is returned unchanged, so keywordContent keeps the bytes from the
				// first read of that qgram.
				if (indexesCache.containsKey(qgram))
					index = indexesCache.get(qgram);
				else {
					index = new DB_Index();
					index.setQgram(qgram);
					indexesCache.put(qgram,index);

					index.setKeywordContent(rs.getBytes("keyword"));
				}		
				return index;
			}
		};
	}

	/**
	 * :qgram and :keywordContent come from getQgram() and getKeywordContent() of index; true is
	 * returned unless the insert throws.
	 */
	public boolean createNewFile(final DB_Index index) {
		String sql = "INSERT INTO DGSCHEMA.DGINDEXS (QGRAM, KEYWORD) VALUES (:qgram, :keywordContent)";
		NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(this.getJdbcTemplate());
		SqlParameterSource namedParameters = new BeanPropertySqlParameterSource(index);
		template.update(sql, namedParameters);
		return true;
	}

	public boolean deleteFile(DB_Index index) {
		NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(getJdbcTemplate());
		String sql = "DELETE FROM DGSCHEMA.DGINDEXS WHERE QGRAM=:qgram";
		SqlParameterSource indexParameters = new BeanPropertySqlParameterSource(index);
		template.update(sql,indexParameters);
		// Dropped after the delete so a later read builds a new object instead of returning the
		// old one.
		indexesCache.remove(index.getQgram());
		return true;
	}

	public DB_Index findFile(String qgram) {	
		// No cache lookup happens here, so the query always runs; zero rows give null through the
		// catch, while two or more rows make queryForObject throw.
		String sql = "SELECT * FROM DGSCHEMA.DGINDEXS WHERE QGRAM=?";
		try {
			DB_Index index = sjt.queryForObject(sql, indexMapper, qgram);
			// The mapper has normally stored this object already, so this put re-stores it under
			// its own qgram.
			indexesCache.put(index.getQgram(),index);
			return index;
		}
		catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

	public List<DB_Index> loadIndexes(String qgram) {
		String sql = "SELECT * FROM DGSCHEMA.DGINDEXS WHERE QGRAM=?";
		// Same filter as findFile, but every matching row is returned as a list, empty when none
		// match, with no row-count check.
		return getJdbcTemplate().query(sql,new Object[] { qgram },indexMapper);			
	}

	public boolean updateFile(final DB_Index index) {
		PlatformTransactionManager ptm = new DataSourceTransactionManager(getDataSource());
		TransactionTemplate tt = new TransactionTemplate(ptm);
		Boolean res = (Boolean)tt.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(getJdbcTemplate());
				String sql = "UPDATE DGSCHEMA.DGINDEXS SET KEYWORD=:keywordContent WHERE QGRAM=:qgram";
				SqlParameterSource indexParameters = new BeanPropertySqlParameterSource(index);
				// The update count is not checked, so true is returned even when no row has this
				// qgram.
				template.update(sql,indexParameters);
				return new Boolean(true);
			}
		});
		// Reached only after the commit; a failing update rolls back, propagates its exception and
		// leaves the entry in place.
		indexesCache.remove(index.getQgram());
		return res;
	}
}
