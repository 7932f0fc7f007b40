/*
 * Manages rows of DGSCHEMA.DGUSERS as DB_User objects through Spring JDBC on the DB2Configuration
 * data source: creating users under an unused name with the next id, finding them by id, by name
 * or by name and password, listing, updating and deleting them. userMapper keeps one object per
 * user id in usersCache and hands back the cached object for ids it has mapped before, without
 * rereading the columns. findUser(int) checks the cache before querying. The name-based finders
 * always query and then store the result under its id.
 */
package org.talnoto.dg_db2.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.talnoto.dg_db2.configuration.DB2Configuration;
import org.talnoto.dg_db2.core.DB_User;
import org.talnoto.dg_db2.dao.IUsersDao;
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

public class UsersDao extends JdbcDaoSupport implements IUsersDao {
	
	private SimpleJdbcTemplate sjt;
	protected ParameterizedRowMapper<DB_User> userMapper;
	private final Map<Integer,DB_User> usersCache = new WeakHashMap<Integer,DB_User>();
	
	public UsersDao() {
		super();
		setDataSource(DB2Configuration.getDb2Datasource());
		// Must follow setDataSource, which creates the JdbcTemplate that sjt wraps.
		sjt = new SimpleJdbcTemplate(getJdbcTemplate());
		userMapper = new ParameterizedRowMapper<DB_User>() {
			public DB_User mapRow(ResultSet rs, int rowNum) throws SQLException {
				int userId = rs.getInt("userid");
				// A hit returns the cached user unchanged, so name, password and email stay as
				// first mapped.
				DB_User user = usersCache.get(userId);
				if (user == null) {
					user = new DB_User();
					user.setUserId(userId);
					usersCache.put(userId,user);

					user.setUserEmail(rs.getString("email"));
					user.setUserFirstName(rs.getString("firstname"));
					user.setUserLastName(rs.getString("lastname"));
					user.setUserName(rs.getString("username"));
					user.setUserPassword(rs.getString("password"));
				}		
				return user;
			}
		};
	}
	
	public boolean createNewUser(final DB_User user) {
		// Search for existing users with the same user name, password ignored
		DB_User existingUser = findUser(user.getUserName());
		if (existingUser!=null) {
			// A user with the same user name already exists
			return false;
		}
		
		// Find out next userId
		Integer userId = (Integer)QueryUtil.findMaximumValue(DB2Configuration.getDb2Datasource(),"DGSCHEMA.DGUSERS","USERID");
		user.setUserId(userId.intValue()+1);
		
		String sql = "INSERT INTO DGSCHEMA.DGUSERS (USERID, USERNAME, PASSWORD, FIRSTNAME, LASTNAME, EMAIL) VALUES (:userId, :userName, :userPassword, :userFirstName, :userLastName, :userEmail)";
		NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(this.getJdbcTemplate());
		SqlParameterSource namedParameters = new BeanPropertySqlParameterSource(user);
		// Returns true once the insert runs; the new user is not put in usersCache here.
		template.update(sql, namedParameters);
		return true;
	}
	
	public boolean deleteUser(DB_User user) {
		NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(getJdbcTemplate());
		String sql = "DELETE FROM DGSCHEMA.DGUSERS WHERE USERID=:userId";
		SqlParameterSource userParameters = new BeanPropertySqlParameterSource(user);
		template.update(sql,userParameters);
		// Removed from the cache even if no row matched.
		usersCache.remove(user.getUserId());
		return true;
	}
	
	public DB_User findUser(int userId) {	
		// Only a cache miss queries the database, and zero rows yield null.
		DB_User user = usersCache.get(userId);
		if (user == null) {
			String sql = "SELECT * FROM DGSCHEMA.DGUSERS WHERE USERID=?";
			try {
				user = sjt.queryForObject(sql, userMapper, userId);
				usersCache.put(userId,user);
			}
			catch (EmptyResultDataAccessException e) {
				return null;
			}
		}
		return user; 
	}
	
	public DB_User findUser(String username,String password) {	
		// Always queries; a match is cached under its user id so a later findUser(int) finds it
		// there. No match gives null, and several matches make queryForObject throw.
		String sql = "SELECT * FROM DGSCHEMA.DGUSERS WHERE USERNAME=? AND PASSWORD=?";
		try {
			DB_User user = sjt.queryForObject(sql, userMapper, username,password);
			usersCache.put(user.getUserId(),user);
			return user;
		}
		catch (EmptyResultDataAccessException e) {
			return null;
		}
	}
	
	public DB_User findUser(String username) {	
		// Matches on the name alone and always queries; createNewUser relies on it to refuse a
		// name already taken.
		String sql = "SELECT * FROM DGSCHEMA.DGUSERS WHERE USERNAME=?";
		try {
			DB_User user = sjt.queryForObject(sql, userMapper, username);
			usersCache.put(user.getUserId(),user);
			return user;
		}
		catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

	public List<DB_User> loadUsers() {
		String sql = "SELECT * FROM DGSCHEMA.DGUSERS";
		// Every row passes through userMapper, so users already cached come back as those same
		// objects.
		return getJdbcTemplate().query(sql,userMapper);			
	}

	public boolean updateUser(final DB_User user) {
		PlatformTransactionManager ptm = new DataSourceTransactionManager(getDataSource());
		TransactionTemplate tt = new TransactionTemplate(ptm);
		Boolean res = (Boolean)tt.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(getJdbcTemplate());
				// Every column but USERID is overwritten from the getters of user; USERID only
				// selects the row.
				String sql = "UPDATE DGSCHEMA.DGUSERS SET USERNAME=:userName, PASSWORD=:userPassword, "+
						"FIRSTNAME=:userFirstName, LASTNAME=:userLastName, EMAIL=:userEmail WHERE USERID=:userId";
				SqlParameterSource userParameters = new BeanPropertySqlParameterSource(user);
				template.update(sql,userParameters);
				// True is returned even when no row has this USERID, since the update count is not
				// checked.
				return new Boolean(true);
			}
		});
		return res;
	}
}
