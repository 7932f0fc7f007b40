/*
 * Reads and writes DB_Structure rows of DGSCHEMA.DGSTRUCTURES, each a STRUCTUREID with its owner
 * USERID and STRUCTURE bytes, through Spring JDBC on the DB2Configuration data source.
 * structureMapper keeps one object per structure id in structureCache and returns it again for
 * later reads of that id without rereading the columns. findStructure looks in the cache before
 * querying. updateStructure and deleteStructure remove the entry after writing so the next read
 * rebuilds the object from the row.
 */
package org.talnoto.dg_db2.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.WeakHashMap;

import org.talnoto.dg_db2.configuration.DB2Configuration;
import org.talnoto.dg_db2.core.DB_Structure;
import org.talnoto.dg_db2.dao.IStructuresDao;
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

public class StructuresDao extends JdbcDaoSupport implements IStructuresDao {

	private SimpleJdbcTemplate sjt;
	protected ParameterizedRowMapper<DB_Structure> structureMapper;
	private final Map<String,DB_Structure> structureCache = new WeakHashMap<String,DB_Structure>();

	public StructuresDao() {
		super();
		setDataSource(DB2Configuration.getDb2Datasource());
		// Must follow setDataSource, which is what creates the JdbcTemplate that sjt wraps.
		sjt = new SimpleJdbcTemplate(getJdbcTemplate());
		structureMapper = new ParameterizedRowMapper<DB_Structure>() {
			public DB_Structure mapRow(ResultSet rs, int rowNum) throws SQLException {
				String structureId = rs.getString("structureid");
				DB_Structure structure;
				// A cached structure is returned unchanged, so its bytes and user id stay as first
				// mapped.
				if (structureCache.containsKey(structureId))
					structure = structureCache.get(structureId);
				else {
					structure = new DB_Structure();
					structure.setStructureId(structureId);
					structureCache.put(structureId,structure);
	
					structure.setFileStructure(rs.getBytes("structure"));
					structure.setUserId(rs.getInt("userid"));
				}		
				return structure;
			}
		};
	}
	
	public boolean createNewStructure(final DB_Structure structure) {
		// Named parameters come from the getters of structure, e.g. :fileStructure from
		// getFileStructure(); true is returned unless the insert throws.
		String sql = "INSERT INTO DGSCHEMA.DGSTRUCTURES (STRUCTUREID, USERID, STRUCTURE) VALUES (:structureId, :userId, :fileStructure)";
		NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(this.getJdbcTemplate());
		SqlParameterSource namedParameters = new BeanPropertySqlParameterSource(structure);
		template.update(sql, namedParameters);
		return true;
	}
	
	public boolean deleteStructure(DB_Structure structure) {
		NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(getJdbcTemplate());
		String sql = "DELETE FROM DGSCHEMA.DGSTRUCTURES WHERE STRUCTUREID=:structureId";
		SqlParameterSource structureParameters = new BeanPropertySqlParameterSource(structure);
		template.update(sql,structureParameters);
		// Removed from the cache whether or not a row was deleted.
		structureCache.remove(structure.getStructureId());
		return true;
	}

	public DB_Structure findStructure(String structureId) {	
		// Only a miss queries the database; zero rows end the method with null, and more than one
		// row makes queryForObject throw.
		if (!structureCache.containsKey(structureId)) {
			String sql = "SELECT * FROM DGSCHEMA.DGSTRUCTURES WHERE STRUCTUREID=?";
			try {
				DB_Structure structure = sjt.queryForObject(sql, structureMapper, structureId);
				structureCache.put(structureId,structure);
			}
			catch (EmptyResultDataAccessException e) {
				return null;
			}
		}
		// Both a hit and a freshly loaded structure are handed back from the cache.
		return structureCache.get(structureId); 
	}

	public boolean updateStructure(final DB_Structure structure) {
		// The template inside the callback shares the data source of this manager, so its update
		// runs on the transaction's connection.
		PlatformTransactionManager ptm = new DataSourceTransactionManager(getDataSource());
		TransactionTemplate tt = new TransactionTemplate(ptm);
		Boolean res = (Boolean)tt.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(getJdbcTemplate());
				String sql = "UPDATE DGSCHEMA.DGSTRUCTURES SET STRUCTURE=:fileStructure WHERE STRUCTUREID=:structureId";
				SqlParameterSource structureParameters = new BeanPropertySqlParameterSource(structure);
				// True is returned whatever the update count, including when no row has this
				// STRUCTUREID.
				template.update(sql,structureParameters);
				return new Boolean(true);
			}
		});
		// Skipped if the update throws: the transaction rolls back and the exception propagates.
		structureCache.remove(structure.getStructureId());
		return res;
	}
}
