/*
 * Reads and writes rows of DGSCHEMA.DGFILES as DB_File objects through Spring JDBC on the data
 * source from DB2Configuration. Every query result passes through fileMapper, which keeps one
 * object per FILEID in filesCache and hands back the cached object when there is one, so reading a
 * row again does not refresh an object already held. findFile looks in the cache before querying.
 * updateFile and deleteFile drop the entry after writing, so the next read builds a new object
 * from the row, while createNewFile leaves the cache alone.
 */
package org.talnoto.dg_db2.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.talnoto.dg_db2.configuration.DB2Configuration;
import org.talnoto.dg_db2.core.DB_File;
import org.talnoto.dg_db2.dao.IFilesDao;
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

public class FilesDao extends JdbcDaoSupport implements IFilesDao {

	private SimpleJdbcTemplate sjt;
	protected ParameterizedRowMapper<DB_File> fileMapper;
	/**
	 * Entries disappear once their key string is otherwise unreachable, so a lookup may miss an
	 * object loaded earlier and fall back to the database.
	 */
	private final Map<String,DB_File> filesCache = new WeakHashMap<String,DB_File>();

	public FilesDao() {
		super();
		setDataSource(DB2Configuration.getDb2Datasource());
		// setDataSource must run first, since JdbcDaoSupport builds its JdbcTemplate from the data
		// source and sjt wraps that same template.
		sjt = new SimpleJdbcTemplate(getJdbcTemplate());
		fileMapper = new ParameterizedRowMapper<DB_File>() {
			public DB_File mapRow(ResultSet rs, int rowNum) throws SQLException {
				String fileId = rs.getString("fileid");
				// A hit returns the cached object as it is and none of the columns below are read,
				// so its fields reflect the row as it was when first mapped.
				DB_File file = filesCache.get(fileId);
				if (file == null) {
					file = new DB_File();
					file.setFileId(new String(fileId)); // a cached file must not hold its own key, or it is never let go
					filesCache.put(fileId,file);

					// JDBC matches column labels without regard to case, so these lower-case names
					// reach the upper-case columns used in the SQL.
					file.setFileIndex(rs.getInt("index"));
					file.setFileIntegrity(rs.getString("integrity"));
					file.setFileName(rs.getString("filename"));
					file.setFileLock(rs.getInt("lock"));
					file.setFileContent(rs.getBytes("content"));
					file.setFileModified(rs.getString("modified"));
					file.setFileSize(rs.getString("size"));
					file.setUserId(rs.getInt("userid"));
				}		
				return file;
			}
		};
	}

	public boolean createNewFile(final DB_File file) {
		// Each :name is filled from the matching getter of file through
		// BeanPropertySqlParameterSource, e.g. :fileId from getFileId(); true is returned whenever
		// the insert does not throw.
		String sql = "INSERT INTO DGSCHEMA.DGFILES (FILEID, USERID, CONTENT, FILENAME, SIZE, MODIFIED, INDEX, LOCK, INTEGRITY) VALUES (:fileId, :userId, :fileContent, :fileName, :fileSize, :fileModified, :fileIndex, :fileLock, :fileIntegrity)";
		NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(this.getJdbcTemplate());
		SqlParameterSource namedParameters = new BeanPropertySqlParameterSource(file);
		template.update(sql, namedParameters);
		return true;
	}

	public DB_File findFile(String fileId) {	
		// Only a cache miss queries the database; zero rows make queryForObject throw
		// EmptyResultDataAccessException, turned into null, while more than one row throws and
		// propagates.
		DB_File file = filesCache.get(fileId);
		if (file == null) {
			String sql = "SELECT * FROM DGSCHEMA.DGFILES WHERE FILEID=?";
			try {
				file = sjt.queryForObject(sql, fileMapper, fileId);
				filesCache.put(fileId,file);
			}
			catch (EmptyResultDataAccessException e) {
				return null;
			}
		}
		return file; 
	}
	
	public List<DB_File> loadFiles(int userId) {
		String sql = "SELECT * FROM DGSCHEMA.DGFILES WHERE USERID=?";
		// Each row passes through fileMapper, so files already cached come back as the cached
		// objects; no matching rows give an empty list.
		return getJdbcTemplate().query(sql,new Object[] { userId },fileMapper);			
	}

	public boolean updateFile(final DB_File file) {
		// A new transaction manager over the same data source; the JdbcTemplate used inside the
		// callback joins the connection bound to that transaction.
		PlatformTransactionManager ptm = new DataSourceTransactionManager(getDataSource());
		TransactionTemplate tt = new TransactionTemplate(ptm);
		Boolean res = (Boolean)tt.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(getJdbcTemplate());
				String sql = "UPDATE DGSCHEMA.DGFILES SET CONTENT=:fileContent, INTEGRITY=:fileIntegrity, " +
						"LOCK=:fileLock, INDEX=:fileIndex, FILENAME=:fileName, SIZE=:fileSize, MODIFIED=:fileModified WHERE FILEID=:fileId";
				SqlParameterSource fileParameters = new BeanPropertySqlParameterSource(file);
				// The update count is not checked, so true comes back even when no row has this
				// FILEID.
				template.update(sql,fileParameters);
				return new Boolean(true);
			}
		});
		// Reached only after the commit; if the update throws, the transaction rolls back, the
		// exception propagates and the entry stays.
		filesCache.remove(file.getFileId());
		return res;
	}

	public boolean deleteFile(DB_File file) {
		NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(getJdbcTemplate());
		String sql = "DELETE FROM DGSCHEMA.DGFILES WHERE FILEID=:fileId";
		SqlParameterSource fileParameters = new BeanPropertySqlParameterSource(file);
		template.update(sql,fileParameters);
		// Removed from the cache whether or not a row matched the FILEID.
		filesCache.remove(file.getFileId());
		return true;
	}


}
