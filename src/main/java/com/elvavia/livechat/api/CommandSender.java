package com.elvavia.livechat.api;

import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.core.DebugLog;
import com.elvavia.livechat.entity.AccountResponse;
import com.elvavia.livechat.entity.CallEvent;
import com.elvavia.livechat.entity.ChatMessage;
import com.elvavia.livechat.entity.ChatSettings;
import com.elvavia.livechat.entity.Department;
import com.elvavia.livechat.entity.Group;
import com.elvavia.livechat.entity.Note;
import com.elvavia.livechat.entity.Operator;
import com.elvavia.livechat.entity.OperatorInfo;
import com.elvavia.livechat.entity.Queue;
import com.elvavia.livechat.entity.ResponseInfo;
import com.elvavia.livechat.entity.Tag;
import com.elvavia.livechat.entity.Team;
import com.elvavia.livechat.entity.VisitorBase;
import com.elvavia.livechat.entity.VisitorSummary;
import com.elvavia.livechat.entity.Visitor;
import com.elvavia.livechat.entity.Wrapup;
import com.elvavia.livechat.network.Connection;
import com.elvavia.livechat.network.ConnectionListener;
import com.elvavia.livechat.network.entity.LoginRequest;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Builds commands in a {@link CommandBuffer} and sends them through a {@link Connection}.
 * <BR>
 * It handles the responses from the server, updating {@link SessionManager} and calling {@link UiCallback}.
 */
public class CommandSender implements ConnectionListener
{
	/**
	 * Tag passed to DebugLog for the messages written by this class.
	 */
	private static final String TAG = "O0oo\u01220O0oo";
	/**
	 * Idle limit in milliseconds: 60000 ms is 60 seconds. It is compared strictly, so exactly
	 * 60000 ms since the last activity does not count as timed out.
	 */
	private static int TIMEOUT_MS = 60000; // close on 1 minute

//	Variables
	// A socket class
	private Connection connection;
	// A buffer of the commands to send.
	private CommandBuffer commandBuffer;
	/**
	 * Only changed through setConnected; nothing in this class reads it to decide whether to send.
	 */
	private boolean connected = false;
	/**
	 * Sequence of the last successful visitor update from onVisitors, echoed back with every
	 * command 115. It is -1 before the first update and again after reset().
	 */
	private long sequenceId = -1;
	private UiCallback uiCallback;
	/**
	 * Set when the sender is created, and again on each send, disconnect and host change. A fresh
	 * sender therefore has a full minute before the idle check can fire.
	 */
	private long lastActivityTime = (new Date()).getTime();
	/**
	 * Counts connection errors with code 12 in onConnectionError. The session commands set it to
	 * 10, so the first such error after them is reported straight away.
	 */
	int retryCount = 0;
	/**
	 * Session id given to every Connection.send call. Only the methods that take an int sessionId
	 * update it, so the long sessionId arguments of the other commands do not change it.
	 */
	private int sessionId;


	/**
	 * Constructor.<BR>
	 * @param uiCallback UiCallback of live chat activity
	 * @param responseHost Response host name
	 */
	public CommandSender(UiCallback uiCallback, String responseHost)
	{
		// The connection reports back to this object, which receives every response callback
		// below.
		connection = new Connection(responseHost, this);
		commandBuffer = new CommandBuffer();
		this.uiCallback = uiCallback;
	}

	/**
	 * Judging if idle is timeout or not. 
	 * @return TRUE if more than {@link #TIMEOUT_MS} passed since the last activity
	 */
	private boolean isIdleTimedOut()
	{
		// Example: last activity at 1000 ms and now 62000 ms gives 61000 > 60000, so the sender
		// has timed out.
		return (new Date()).getTime() - lastActivityTime > TIMEOUT_MS;
	}

	/**
	 * Check variable: connected
	 * @return Connected or not
	 */
	public boolean isConnected()
	{
		return connected;
	}

	/**
	 * Set variable: connected
	 * @param connected Connected or not
	 */
	public void setConnected(boolean connected)
	{
		this.connected = connected;
	}

	/**
	 * Add command 343. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param operatorName 
	 * @param operatorMd5Password 
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendOperatorInfo(long sessionId, String operatorName, String operatorMd5Password, LoginRequest connection)
	{
		// Only the session id and operator name go into the command; the password argument is not
		// placed in the buffer.
		commandBuffer.add(sessionId, operatorName, 343, "", "");
		return sendBuffered(connection);
	}
	
	/**
	 * Get list of Category. 
	 * @return Category list
	 */
	public Vector<Group> getCategories()
	{
		return SessionManager.getInstance().getCategories();
	}

	/**
	 * Get list of groups. 
	 * @return Group list
	 */
	public Vector<Group> getGroupList()
	{
		return SessionManager.getInstance().getGroupList();
	}

	/**
	 * Get list of queues. 
	 * @return Queue list
	 */
	public Vector<Queue> getQueues()
	{
		return SessionManager.getInstance().getQueues();
	}

	/**
	 * Get list of departments. 
	 * @return Department list
	 */
	public Vector<Department> getDepartments()
	{
		return SessionManager.getInstance().getDepartments();
	}
	
	/**
	 * Add command 102. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param operatorName 
	 * @param operatorMd5Password 
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetCategory(long sessionId, String operatorName, String operatorMd5Password, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 102, operatorMd5Password, "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 108 followed by 115. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId
	 * @param operatorName 
	 * @param operatorMd5Password 
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendCloseChat(long sessionId, String operatorName, String operatorMd5Password, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 108, operatorMd5Password, "");
		// The 115 that follows carries the last visitor sequence, not the session id. Before any
		// visitor update it sends -1.
		commandBuffer.add(sequenceId, "", 115, "", "");
		return sendBuffered(connection);
	}
	
	/**
	 * Get list of the visitor summaries.
	 * @return List of the Visitor
	 */
	public Vector<VisitorSummary> getVisitorList()
	{
		return SessionManager.getInstance().getVisitorList();
	}

	/**
	 * Disconnect, then clear the command buffer and restart the idle timer.
	 */
	public void disconnect()
	{
		try {
			// Any exception from disconnect still propagates to the caller, but the finally block
			// first clears the buffer and restarts the idle timer.
			connection.disconnect();
		} finally {
			commandBuffer.clear();
			lastActivityTime = (new Date()).getTime();
		}
	}

	/**
	 * Clear the command buffer, the sequence id and the session data.
	 */
	public void reset()
	{
		// Unlike disconnect(), this also drops pending commands and the visitor snapshot. The
		// sequence is set back to -1 so the next 115 starts over.
		commandBuffer.clear();
		commandBuffer.clearPending();
		commandBuffer.clearSnapshot();
		sequenceId = -1;
		SessionManager.getInstance().clear();
	}

	/**
	 * Reset and use another host for the connection.
	 * @param host Response host name
	 */
	public void changeHost(String host)
	{
		// Reset first so that nothing buffered for the old host is sent to the new one.
		reset();
		connection.setHost(host);
		// Restart the idle timer so the first send to the new host is not treated as timed out.
		lastActivityTime = (new Date()).getTime();
	}

	/**
	 * Get host of the connection.
	 * @return Host name, or empty string without a connection
	 */
	public String getHost()
	{
		// Read the field once so the null check and the call use the same object.
		Connection current = connection;
		if (current != null)
			return current.getHost();
		// An empty string is returned when there is no connection.
		return "";
	}

	/**
	 * Add command 140 followed by 115. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId
	 * @param operatorName 
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendVisitorUpdate(long sessionId, String operatorName, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 140, "", "");
		commandBuffer.add(sequenceId, "", 115, "", "");
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 334. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId
	 * @param operatorName 
	 * @param operatorMd5Password 
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetOperatorGroup(long sessionId, String operatorName, String operatorMd5Password, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 334, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 114, and command 148 when the current operator has it enabled. {@link CommandBuffer}.add(~).<BR>
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetSessionInfo(LoginRequest connection)
	{
		// Session id -1 is used for commands that are not tied to a session.
		commandBuffer.add(-1, "", 114, "", "");
		// Requires a current operator, which onSessionInit stores. Calling this before a
		// successful login dereferences whatever SessionManager holds.
		OperatorInfo cs = SessionManager.getInstance().getCurrentOperator();
		if(cs.enabled)
			commandBuffer.add(-1, "", 148, "", "");
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 501. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param token
	 * @param projectId
	 * @param groupId
	 * @param sessionToken 
	 * @param connection
	 * @param clear
	 * @return Command sent or not
	 */
	
	public int sendGetVisitorsByKey(
			int sessionId, 
			String token,
			String projectId,
			String groupId,
			String sessionToken,
			LoginRequest connection, boolean clear)
	{
		// Preset so that the next code 12 error in onConnectionError reaches 11, which is at least
		// 10. The error is then reported at once and the counter drops to 0.
		this.retryCount = 10;
		this.sessionId = sessionId;
		// Group type is 0 for the whole site, given as "0" or the all-zero GUID, and 2 for a
		// specific group. Any other spelling of zero counts as a specific group.
		int groupType = 2;
		if(groupId.equals("0") || groupId.equals("00000000-0000-0000-0000-000000000000"))
			groupType = 0;
		
 		// The first argument is ":type:project[:true]". Example: type 2, project "p" and clear
 		// gives ":2:p:true". The second argument is "sessionToken:token", with the token trimmed.
 		// A null groupId or token throws before anything is buffered.
 		commandBuffer.add(sessionId, "", 501, ":" 
							+ groupType + ":" 
							+ projectId
							+ (clear?":true":""),
						sessionToken + ":" + token.trim());
		// Passing false means no idle command 131 is appended here.
		return sendBuffered(connection, false);
	}
	
	/**
	 * Set session token name. 
	 * @param sessionToken Session token 
	 */
	public void setSessionToken(String sessionToken){
		// Sets the token held by the buffer, which is separate from the session token kept in
		// SessionManager.
		commandBuffer.setToken(sessionToken);
	}
	
	/**
	 * 1. Optionally adds command 131.<BR>
	 * 2. If the buffer is ready, sends it and returns the result.<BR>
	 * 3. If not, disconnects and notifies the uiCallback once idle has timed out.<BR>
	 * 4. Clears the token of the request and returns 0. 
	 * @return Result of sending, 0 if not sent
	 */
	public int sendBuffered(LoginRequest connection, boolean isIdleCommand)
	{
		// Locks on the same buffer as every response handler, so adding, sending and acknowledging
		// never interleave.
		synchronized (commandBuffer) {
			if(isIdleCommand){
				commandBuffer.add(-1, "", 131, "", "");
			}
			// When the buffer is not ready, nothing is sent and the commands stay buffered for a
			// later call.
			if (commandBuffer.isReady())
			{
				// Only a real send counts as activity. Repeated calls that cannot send therefore
				// eventually trigger the idle timeout.
				lastActivityTime = (new Date()).getTime();
				return this.connection.send(sessionId, SessionManager.getInstance().getSessionToken(), commandBuffer.getPayload(), commandBuffer.getSequence(), connection);
			} else {
				if(isIdleTimedOut())
				{
					// Disconnect clears the buffer before the UI is told, so the callback sees an
					// empty buffer.
					disconnect();
					uiCallback.onIdleTimeout();
				}
				// The request's token is cleared only on this path; the single-argument overload
				// leaves it alone.
				connection.setToken( "");
				// 0 means nothing was sent. Otherwise the caller gets whatever Connection.send
				// returns.
				return 0;
			}
		}
	}

	/**
	 * Adds command 131 and sends the buffer when it is ready.<BR>
	 * If not, disconnects and notifies the uiCallback once idle has timed out.
	 * @return Result of sending, 0 if not sent
	 */
	public int sendBuffered(LoginRequest connection)
	{
		synchronized (commandBuffer) {
			// Every call through this overload appends a 131. Commands that must not carry one use
			// the two-argument form with false.
			commandBuffer.add(-1, "", 131, "", "");
			if (commandBuffer.isReady())
			{
				lastActivityTime = (new Date()).getTime();
				return this.connection.send(sessionId, SessionManager.getInstance().getSessionToken(), commandBuffer.getPayload(), commandBuffer.getSequence(), connection);
			} else {
				if(isIdleTimedOut())
				{
					disconnect();
					uiCallback.onIdleTimeout();
				}
				return 0;
			}
		}
	}
	
	
	/**
	 * Add command 100. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param token 
	 * @param query
	 * @param projectId
	 * @param lastModifiedTimestamp
	 * @param groupId
	 * @param sessionToken 
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetOperatorsByGroup(
			int sessionId, 
			String token,
			String query,
			String projectId,
			String lastModifiedTimestamp,
			String groupId,
			String sessionToken,
			LoginRequest connection)
	{
		this.retryCount = 10;
		this.sessionId = sessionId;
		// Group types 0 and 2 are used the same way as in sendGetVisitorsByKey.
		int groupType = 2;
		if(groupId.equals("0") || groupId.equals("00000000-0000-0000-0000-000000000000"))
			groupType = 0;
		
 		// Order here is type:query:project:timestamp, with the query URL-encoded so a ':' in it
 		// cannot shift the fields. Example: ":2:a%20b:p:123".
 		commandBuffer.add(sessionId, "", 100, ":" 
							+ groupType + ":" 
							+ UrlEncoder.encode(query) + ":"
							+ projectId + ":"
							+ lastModifiedTimestamp, 
						sessionToken + ":" + token.trim());
		return sendBuffered(connection, false);
	}
	
	
	/**
	 * Add command 600. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param token 
	 * @param query
	 * @param projectId
	 * @param lastModifiedTimestamp
	 * @param groupId
	 * @param sessionToken 
	 * @param connection
	 * @param clear
	 * @return Command sent or not
	 */
	public int sendGetOperatorsByGroup(int sessionId, 
			String token, 
			String query, 
			String projectId, 
			String lastModifiedTimestamp,
			String groupId, 
			String sessionToken,
			LoginRequest connection, 
			boolean clear)
	{
		this.retryCount = 10;
		this.sessionId = sessionId;
		int groupType = 2;
		if(groupId.equals("0") || groupId.equals("00000000-0000-0000-0000-000000000000"))
			groupType = 0;
		
 		// This 600 form puts the timestamp before the project, the reverse of the 100 form, and it
 		// can end with ":true".
 		commandBuffer.add(sessionId, "", 600, ":" 
							+ groupType + ":"
							+ UrlEncoder.encode(query) + ":"
							+ lastModifiedTimestamp + ":" 
							+ projectId
							+ (clear?":true":""),
						sessionToken + ":" + token.trim());
		return sendBuffered(connection, false);
	}

	/**
	 * Add command 600 or 100. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param token 
	 * @param query
	 * @param projectId
	 * @param lastModifiedTimestamp
	 * @param groupId
	 * @param sessionToken 
	 * @param isExpandedGroupId TRUE for command 600, FALSE for command 100
	 * @param connection
	 * @param clear
	 * @return Command sent or not
	 */
	public int sendGetOperatorsByGroup(int sessionId, 
			String token, 
			String query, 
			String projectId, 
			String lastModifiedTimestamp,
			String groupId, 
			String sessionToken,
			boolean isExpandedGroupId, 
			LoginRequest connection, 
			boolean clear)
	{
		this.retryCount = 10;
		this.sessionId = sessionId;
		// This form uses group types 4 for the whole site and 5 for a specific group instead of 0
		// and 2.
		int groupType = 5;
		if(groupId.equals("0") || groupId.equals("00000000-0000-0000-0000-000000000000"))
			groupType = 4;
		
 		// The field order is type:query:project:timestamp for both 600 and 100, unlike the plain
 		// 600 overload.
 		commandBuffer.add(sessionId, "", isExpandedGroupId ? 600:100, ":" 
							+ groupType + ":"
							+ UrlEncoder.encode(query) + ":"
							+ projectId + ":" 
							+ lastModifiedTimestamp
							+ (clear?":true":""),
						sessionToken + ":" + token.trim());
		return sendBuffered(connection, false);
	}
	
	/**
	 * Connect with the session token, then add command 167. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param sessionToken 
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetOperatorsByGroup(int sessionId, String sessionToken, LoginRequest connection)
	{
		this.retryCount = 10;
		this.sessionId = sessionId;
		// Connect with the token before buffering 167, so that 167 is sent over the new
		// connection. If 167 is the first buffered command when a connection error arrives,
		// onConnectionError treats it as a login failure.
		this.connection.connect(sessionToken);
		commandBuffer.add(sessionId, "", 167, "", "");
 		return sendBuffered(connection, false);
	}
	
	/**
	 * Add commands 131, 115 and 146.
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetOperatorsByGroup(LoginRequest connection)
	{
		// The 131 is added explicitly because the false flag below stops sendBuffered from adding
		// another.
		commandBuffer.add(-1, "", 131, "", "");
		commandBuffer.add(sequenceId, "", 115, "", "");
		// Same 146 request that onDone sends after a successful command.
		commandBuffer.add(-1, "", 146, "1", "");
		return sendBuffered(connection, false);
	}

	/**
	 * Add command 104 followed by 115. 
 	 * @param sessionId
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetVisitorsPage(long sessionId, String operatorName, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 104, "", "");
		commandBuffer.add(sequenceId, "", 115, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 315. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param visitorSessionId 
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetVisitorsStatus(long sessionId, int visitorSessionId, LoginRequest connection)
	{
		// The visitor session id travels as the decimal text argument.
		commandBuffer.add(sessionId, "", 315, "" + visitorSessionId, "");
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 126 with the id of the chat settings. {@link CommandBuffer}.add(~).<BR>
	 * @param chatSettings Chat settings
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetVisitorsByTeam(ChatSettings chatSettings, LoginRequest connection)
	{	
		// The chat settings id is sent as the team argument of command 126.
		String teamId = chatSettings.getId();
		commandBuffer.add(-1, "", 126, teamId, "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 143. {@link CommandBuffer}.add(~).<BR>
	 * @param keywords Searching keyword 
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetVisitorsByName(String keywords, LoginRequest connection)
	{	
		commandBuffer.add(-1, "", 143, keywords, "");
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 141 followed by 115. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId
	 * @param token
	 * @param query
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetVisitorsByQuery(long sessionId, String token, String query, LoginRequest connection)
	{	
		commandBuffer.add(sessionId, token, 141, query, "");
		commandBuffer.add(sequenceId, "", 115, "", "");
		return sendBuffered(connection);
	}

	/**
	 * By {@link CommandBuffer}, report a code to Chat server with command 216. 
	 * @param sessionId Numeric value, or 0 to send sessionToken instead
	 * @param sessionToken Value sent when sessionId is 0
	 * @param arguments Arguments
	 * @param connection {@link LoginRequest}
	 * @return Result of calling {@link CommandSender#sendBuffered(LoginRequest)}
	 */
	public int sendGetVisitorsByCode(int sessionId, String sessionToken, String arguments, LoginRequest connection)
	{
		// With 0 the token goes in field "b" as a quoted string; otherwise the numeric id is
		// placed there unquoted. Field "a" is always the stored sessionId, not the argument.
		if(sessionId == 0)
			commandBuffer.add(0, "", 216, String.format("{\"a\":%d,\"b\":\"%s\",\"c\":\"%s\",\"d\":\"%s\"}", this.sessionId, sessionToken, getSessionToken(), arguments), "");
		else
			commandBuffer.add(0, "", 216, String.format("{\"a\":%d,\"b\":%d,\"c\":\"%s\",\"d\":\"%s\"}", this.sessionId, sessionId, getSessionToken(), arguments), "");
			
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 139 without sending it.
	 * @param sessionId Session information
	 * @param operatorName Operator name
	 */
	public void sendGetVisitorsSummary(long sessionId, String operatorName)
	{
		// This only buffers; the command goes out with whichever send call comes next.
		commandBuffer.add(sessionId, operatorName, 139, "", "");
	}
	
	/**
	 * Add command 147. {@link CommandBuffer}.add(~).<BR>
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetVisitorsByStatus(int status, LoginRequest connection)
	{
		// Status is sent as decimal text.
		commandBuffer.add(-1, "", 147, String.valueOf(status), "");
		return sendBuffered(connection, false);
	}

	/**
	 * Add command 146. {@link CommandBuffer}.add(~).<BR>
	 * @return Command sent or not
	 */
	public int sendGetVisitorsDefault()
	{
		commandBuffer.add(-1, "", 146, "1", "");
		// Uses a new LoginRequest, so the caller's request is not involved. This is called from
		// onDone while the buffer lock is held, which works because the lock is reentrant.
		return sendBuffered(new LoginRequest(), false);
	}

	/**
	 * Add command 501. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param token
	 * @param projectId
	 * @param groupId
	 * @param sessionToken 
	 * @param connection
	 * @param clear
	 * @return Command sent or not
	 */
	public int sendGetVisitorsByFilter(
			int sessionId, 
			String token,
			String projectId,
			String groupId,
			String sessionToken,
			LoginRequest connection, boolean clear)
	{
		this.retryCount = 10;
		this.sessionId = sessionId;
		// Group types 4 and 5 are used as in the expanded sendGetOperatorsByGroup, unlike 0 and 2
		// in sendGetVisitorsByKey.
		int groupType = 5;
		if(groupId.equals("0") || groupId.equals("00000000-0000-0000-0000-000000000000"))
			groupType = 4;
		
 		commandBuffer.add(sessionId, "", 501, ":" 
							+ groupType + ":" 
							+ projectId
							+(clear?":true":""),
						sessionToken + ":" + token.trim());
		return sendBuffered(connection, false);
	}
	
	/**
	 * Add command 170, with the query on chat server 9 or later and the sorting before.
	 */
	public int sendGetVisitorsByTime(long sessionId, String operatorName, int sorting, String query, LoginRequest connection)
	{
		// From chat server 9 on, the query text replaces the numeric sorting as the argument of
		// command 170.
		if(GlobalBean.getInstance().isChatServer9OrLater)
		{
			commandBuffer.add(sessionId, operatorName, 170, query, "");
		} else 
			commandBuffer.add(sessionId, operatorName, 170, String.valueOf(sorting), "");
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 207. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param sessionToken 
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetVisitorSummary(int sessionId, String sessionToken, LoginRequest connection)
	{
		// Stores the id for later sends. retryCount is not preset here, unlike the other session
		// commands.
		this.sessionId = sessionId;
		// The session token is the argument of command 207.
		commandBuffer.add(sessionId, "", 207, sessionToken, "");
		return sendBuffered(connection, false);
	}
	
	/**
	 * Add command 101, then call {@link CommandSender#sendBuffered(LoginRequest, boolean)}. <br>
	 * @param connection {@link LoginRequest}
	 * @return Command sent or not
	 */
	public int sendConnect(LoginRequest connection)
	{
		commandBuffer.add(-1, "", 101, "", "");
		return sendBuffered(connection, false);
	}
	
	/**
	 * Add command 166, then call {@link CommandSender#sendBuffered(LoginRequest, boolean)}
	 * @param connectionUrl Url
	 * @param connection {@link LoginRequest}
	 * @return Command sent or not
	 */
	public int sendConnectWithUrl(String connectionUrl, LoginRequest connection)
	{
		// The URL is passed as the raw argument, with no encoding.
		commandBuffer.add(-1, "", 166, connectionUrl, "");
		return sendBuffered(connection, false);
	}
	
	/**
	 * Add command 224 followed by 115. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param operatorName 
	 * @param queueId 
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetMessagesByQueue(long sessionId, String operatorName, String queueId, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 224, queueId, "");
		commandBuffer.add(sequenceId, "", 115, "", "");
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 128. {@link CommandBuffer}.add(~).<BR>
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetQueues(LoginRequest connection)
	{
		commandBuffer.add(-1, "", 128, "", "");
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 214. {@link CommandBuffer}.add(~).<BR>
	 * Retrieve unfinished wrapup data from Chat server.<BR>
	 * @see UiCallback#getUnfinishedWrapups(Vector)
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetUnfinishedWrapups(LoginRequest connection)
	{
		DebugLog.log(TAG, "SendCommandOperatorGetUnfinishedWrapups: ");
		commandBuffer.add(-1, "", 214, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 215. {@link CommandBuffer}.add(~).<BR>
	 * Submit a wrapup.
	 * @param sessionId 
	 * @param operatorName 
	 * @param wrapupData 
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendSubmitWrapup(long sessionId, String operatorName, String wrapupData, LoginRequest connection)
	{
		DebugLog.log(TAG, "SendCommandOperatorSubmitWrapup: ");
		commandBuffer.add(sessionId, operatorName, 215, wrapupData, "");
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 336. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param operatorName 
	 * @param operatorMd5Password 
	 * @param connection
	 * @return Command sent or not
	 */
	public int sendGetMessagesWithData(long sessionId, String operatorName, String operatorMd5Password, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 336, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 321. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param operatorName 
	 * @param operatorMd5Password 
	 * @param connection
	 * @return command sent
	 */
	public int sendGetAlerts(long sessionId, String operatorName, String operatorMd5Password, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 321, "", "");
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 322. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param operatorName 
	 * @param operatorMd5Password 
	 * @param connection
	 * @return command sent 
	 */
	public int sendGetVisitorTicket(long sessionId, String operatorName, String operatorMd5Password, LoginRequest connection){
		commandBuffer.add(sessionId, operatorName, 322, "", "");
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 331. {@link CommandBuffer}.add(~).<BR>
	 * @param visitorSessionId 
	 * @param operatorName 
	 * @param operatorMd5Password 
	 * @param connection
	 * @return command sent 
	 */
	public int sendGetVisitorHistory(long visitorSessionId, String operatorName, String operatorMd5Password, LoginRequest connection)
	{
		commandBuffer.add(visitorSessionId, operatorName, 331, "", "");
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 323. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId  
	 * @param operatorName 
	 * @param operatorMd5Password 
	 * @param connection
	 * @return result of sending command
	 */
	public int sendGetOperators(long sessionId, String operatorName, String operatorMd5Password, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 323, "", "");
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 332. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId 
	 * @param operatorName 
	 * @param operatorMd5Password 
	 * @param connection
	 * @return command sent 
	 */
	public int sendGetTags(long sessionId, String operatorName, String operatorMd5Password, LoginRequest connection){
		commandBuffer.add(sessionId, operatorName, 332, "", "");
		return sendBuffered(connection);
	}
	
	/**
	 * Add command 333. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId
	 * @param operatorName 
	 * @param operatorMd5Password 
	 * @param connection
	 * @return command sent 
	 */
	public int sendGetFeatures(long sessionId, String operatorName, String operatorMd5Password, LoginRequest connection){
		commandBuffer.add(sessionId, operatorName, 333, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 113. {@link CommandBuffer}.add(~).<BR>
	 * @return command sent 
	 */
	public int sendCommand113(long sessionId, String operatorName, String argument, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 113, argument, "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 324. {@link CommandBuffer}.add(~).<BR>
	 * @return command sent 
	 */
	public int sendCommand324(long sessionId, String operatorName, String operatorMd5Password, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 324, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 335. {@link CommandBuffer}.add(~).<BR>
	 * @return command sent 
	 */
	public int sendCommand335(long sessionId, String operatorName, String operatorMd5Password, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 335, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 220 followed by 115. {@link CommandBuffer}.add(~).<BR>
	 * @return command sent 
	 */
	public int sendCommand220(long sessionId, String operatorName, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 220, "", "");
		commandBuffer.add(sequenceId, "", 115, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 105 followed by 115. {@link CommandBuffer}.add(~).<BR>
	 * @return command sent 
	 */
	public int sendCommand105(long sessionId, String operatorName, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 105, "", "");
		commandBuffer.add(sequenceId, "", 115, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 103 followed by 115. {@link CommandBuffer}.add(~).<BR>
	 * @return command sent 
	 */
	public int sendCommand103(long sessionId, String operatorName, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 103, "", "");
		commandBuffer.add(sequenceId, "", 115, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 107 followed by 115. {@link CommandBuffer}.add(~).<BR>
	 * @return command sent 
	 */
	public int sendCommand107(long sessionId, String operatorName, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 107, "", "");
		commandBuffer.add(sequenceId, "", 115, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 219 followed by 115. {@link CommandBuffer}.add(~).<BR>
	 * @return command sent 
	 */
	public int sendCommand219(long sessionId, String operatorName, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 219, "", "");
		commandBuffer.add(sequenceId, "", 115, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 130. {@link CommandBuffer}.add(~).<BR>
	 * @return command sent 
	 */
	public int sendCommand130(long sessionId, String operatorName, LoginRequest connection)
	{
		commandBuffer.add(sessionId, operatorName, 130, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 127. {@link CommandBuffer}.add(~).<BR>
	 * @return command sent 
	 */
	public int sendCommand127(LoginRequest connection)
	{
		commandBuffer.add(-1, "", 127, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 149. {@link CommandBuffer}.add(~).<BR>
	 * @return command sent 
	 */
	public int sendCommand149(LoginRequest connection)
	{
		commandBuffer.add(-1, "", 149, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Add command 150. {@link CommandBuffer}.add(~).<BR>
	 * @return command sent 
	 */
	public int sendCommand150(LoginRequest connection)
	{
		commandBuffer.add(-1, "", 150, "", "");
		return sendBuffered(connection);
	}
	
	///////////////////////////////////
	// ResponseListener implementations
	//////////////////////////////////

	/**
	 * Acknowledge the case and call UiCallback{@link UiCallback#onError(int, String, AccountResponse)}. <br>
	 * @param transactionId 
	 * @param errorCode Result code 
	 * @param reason A string showing failed reason
	 * @param result Response information of a server
	 */
	@Override
	public void onLogin(int transactionId, int errorCode, String reason, AccountResponse result) 
	{
		synchronized (commandBuffer) {
			// Acknowledge before calling the UI so the buffer is released even if the callback
			// throws. Every handler below follows the same order.
			commandBuffer.acknowledge(transactionId);
			// The error callback is used on success too; the UI must check errorCode.
			uiCallback.onError(errorCode, reason, result);
		}
	}

	/**
	 * Call UiCallback{@link UiCallback#onLogin(AccountResponse, ResponseInfo)}. <br>
	 * If any error, call UiCallback{@link UiCallback#onLoginError(int, String, AccountResponse)}. <br>
	 * 1. Acknowledge the case. <br>
	 * 2. Store version, chat settings and current operator. <br>
	 * @param transactionId 
	 * @param errorCode Result code
	 * @param reason A string showing failed reason
	 * @param s Chat settings
	 * @param v Version
	 * @param ci Current operator
	 * @param response Account response
	 * @param result Response information of a server
	 */
	@Override
	public void onSessionInit(int transactionId, int errorCode, String reason, ChatSettings s, int v, 
							OperatorInfo ci, AccountResponse response, ResponseInfo result) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(transactionId);
			if(errorCode == 0)
			{
				// Set the version before the UI callback, because commands the UI sends from
				// onLogin are built with it.
				commandBuffer.setVersion(v);
				SessionManager.getInstance().setChatSettings(s);
				SessionManager.getInstance().setCurrentOperator(ci);
				uiCallback.onLogin(response, result);
			}else{
				uiCallback.onLoginError(errorCode, reason, response);
			}
		}
	}

	/**
	 * Call UiCallback{@link UiCallback#onLogout()}. <br>
	 * If any error, call UiCallback{@link UiCallback#onError(int, String)}. <br>
	 * @param transactionId 
	 * @param errorCode Result code
	 * @param reason A string showing failed reason 
	 */
	@Override
	public void onLogout(int transactionId, int errorCode, String reason) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(transactionId);
			if(errorCode==0)
			{
				uiCallback.onLogout();
			}else{
				uiCallback.onError(errorCode, reason);
			}
		}
	}
	
	/**
	 * Call UiCallback {@link UiCallback#onVisitorsUpdated(int)} and {@link UiCallback#onVisitorsUpdated()}. <br>
	 * If any error, call UiCallback{@link UiCallback#onError(int, String)}. <br>
	 * 1. Acknowledge the case. <br>
	 * 2. Push the data to visitors and take a snapshot of them.
	 * @param transactionId 
	 * @param errorCode Result code
	 * @param reason A string showing failed reason
	 * @param sequenceId
	 * @param sessionTokens
	 * @param visitors List of visitors
	 * @param tags List of tags
	 * @param visitorBases List of VisitorBases
	 */
	@Override
	public void onVisitors(int transactionId, int errorCode, String reason, long sequenceId, String[] sessionTokens,
			Vector<Visitor> visitors, Vector<Tag> tags,Vector<VisitorBase> visitorBases)
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(transactionId);
			if(errorCode==0)
			{
				// Stored only on success; failed updates keep the previous sequence for the next
				// 115.
				this.sequenceId = sequenceId;
				int dataChanged = SessionManager.getInstance().updateVisitors(sessionTokens, tags, visitorBases, visitors);
				// The snapshot is taken after updateVisitors, so it holds the merged maps keyed by
				// the current settings id. It requires chat settings from onSessionInit.
				commandBuffer.addSnapshot(SessionManager.getInstance().getChatSettings().id, getVisitorsById(), getVisitorsMap());
					
				// Both forms of the callback are called, the counted one first.
				uiCallback.onVisitorsUpdated(dataChanged);
				uiCallback.onVisitorsUpdated();
			}else{
				uiCallback.onError(errorCode, reason);
			}
		}
	}
	
	/**
	 * Call UiCallback{@link UiCallback#onSessionData(Vector)}. <br>
	 * If any error, call UiCallback{@link UiCallback#onError(int, String)}. <br>
	 * 1. Acknowledge the case. <br>
	 * 2. Store queues and groups. <br>
	 * @param transactionId 
	 * @param errorCode Result code
	 * @param reason A string showing failed reason 
	 */
	@Override
	public void onSessionData(int transactionId, int errorCode,
			String reason, Vector<Group> groups,
			Vector<Queue> queues) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(transactionId);
			if(errorCode == 0)
			{
				SessionManager.getInstance().setQueues(queues);
				SessionManager.getInstance().setGroupList(groups);
				uiCallback.onSessionData(queues);
			}else{
				uiCallback.onError(errorCode, reason);
			}
		}
	}

	/**
	 * Store departments and groups and call {@link UiCallback#onDepartmentsLoaded(Vector)}.
	 * If any error, call UiCallback{@link UiCallback#onError(int, String)}.
	 */
	@Override
	public void onSessionInfo(int transactionId, int errorCode,
			String reason, Vector<Group> groups, 
			Vector<Department> departments) {
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(transactionId);
			if(errorCode == 0)
			{
				SessionManager.getInstance().setDepartments(departments);
				SessionManager.getInstance().setGroups(groups);
				uiCallback.onDepartmentsLoaded(departments);
			}else{
				uiCallback.onError(errorCode, reason);
			}
		}
	}

	/**
	 * Acknowledge transactionId by {@link CommandBuffer#acknowledge(int)}, call {@link UiCallback#onError(int, String)} on error.
	 * @param transactionId 
	 * @param errorCode Result code
	 * @param reason 
	 */
	@Override
	public void onResult(int transactionId, int errorCode, String reason) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(transactionId);
			if(errorCode != 0)
			{
				uiCallback.onError(errorCode, reason);
			}
		}
	}
	
	/**
	 * Acknowledge transactionId by {@link CommandBuffer#acknowledge(int)}, call {@link CommandSender#sendGetVisitorsDefault()} on success.
	 * @param transactionId CommandId
	 * @param errorCode Result code
	 * @param reason 
	 */
	@Override
	public void onDone(int transactionId, int errorCode, String reason) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(transactionId);
			if(errorCode == 0)
			{
				// A successful 'done' immediately asks for the visitor list again with command
				// 146.
				sendGetVisitorsDefault();
			}else{
				uiCallback.onError(errorCode, reason);
			}
		}
	}
	
	/**
	 * Acknowledge transactionId by {@link CommandBuffer#acknowledge(int)}, call {@link UiCallback#onVisitorListLoaded(Vector)}.
	 * @param transactionId CommandId
	 * @param errorCode Result code
	 * @param reason 
	 */
	@Override
	public void onVisitorList(int transactionId, int errorCode, String reason, Vector<VisitorSummary> vs) {
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(transactionId);
			if(errorCode == 0)
			{
				SessionManager.getInstance().setVisitorList(vs);
				uiCallback.onVisitorListLoaded(vs);
			}else{
				uiCallback.onError(errorCode, reason);
			}
		}
	}
	
	/**
	 * Acknowledge transactionId by {@link CommandBuffer#acknowledge(int)}, call {@link UiCallback#onVisitor(Visitor)}.
	 * @param transactionId CommandId
	 * @param errorCode Result code
	 * @param reason 
	 */
	@Override
	public void onVisitor(int transactionId, int errorCode, String reason, Visitor vs) {
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(transactionId);
			if(errorCode == 0)
			{
				uiCallback.onVisitor(vs);
			}else{
				uiCallback.onError(errorCode, reason);
			}
		}
	}

	/**
	 * Acknowledge transactionId by {@link CommandBuffer#acknowledge(int)} and store the teams.
	 * @param transactionId CommandId
	 * @param errorCode Result code
	 * @param reason 
	 */
	@Override
	public void onTeams(int transactionId, int errorCode, String reason,
			Vector<Team> teams) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(transactionId);
			if(errorCode == 0)
			{
				// Teams are only stored; the UI is not notified on success.
				SessionManager.getInstance().setTeams(teams);
			}else{
				uiCallback.onError(errorCode, reason);
			}
		}
	}

	/**
	 * Acknowledge transactionId by {@link CommandBuffer#acknowledge(int)} and store the operators.
	 * @param transactionId CommandId
	 * @param errorCode Result code
	 * @param reason 
	 */
	@Override
	public void onOperators(int transactionId, int errorCode, String reason,
			Vector<Operator> operatorList) 
	{

		synchronized (commandBuffer) {
			commandBuffer.acknowledge(transactionId);
			if(errorCode == 0)
			{
				SessionManager.getInstance().setOperatorList(operatorList);
			}else{
				uiCallback.onError(errorCode, reason);
			}
		}
	}

	/**
	 * Acknowledge transactionId by {@link CommandBuffer#acknowledge(int)} and store the messages.
	 * @param transactionId CommandId
	 * @param errorCode Result code
	 * @param reason 
	 */
	@Override
	public void onChatMessages(int transactionId, int errorCode, String reason,
			Vector<ChatMessage> messages) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(transactionId);
			if(errorCode == 0)
			{
				SessionManager.getInstance().setChatMessages(messages);
			}else{
				uiCallback.onError(errorCode, reason);
			}
		}
	}

	/**
	 * Store the unfinished wrapups and call {@link UiCallback#getUnfinishedWrapups(Vector)} when there are any.
	 * Otherwise call {@link UiCallback#onError(int, String)}.
	 * @param transactionId CommandId
	 * @param errorCode Result code
	 * @param reason 
	 */
	@Override
	public void onUnfinishedWrapups(int transactionId, int errorCode, String reason,
			Vector<Wrapup> wrapups) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(transactionId);
			// A successful but empty list also goes to onError, with code 0.
			if(errorCode == 0 && wrapups.size() > 0)
			{
				SessionManager.getInstance().setUnfinishedWrapups(wrapups);
				DebugLog.log(TAG, "operatorGetUnfinishedWrapups: " + wrapups.size());
				uiCallback.getUnfinishedWrapups(wrapups);
			}else{
				uiCallback.onError(errorCode, reason);
			}
		}
	}
	
	/**
	 * Acknowledge and pass the result to {@link UiCallback#onNotify(int, String)}.
	 * @param error Transaction id
	 * @param resultCode Result code
	 * @param description Detail description
	 */
	@Override
	public void onNotify(int error, int resultCode, String description) 
	{
		synchronized (commandBuffer) {
			// Here the first parameter is the transaction id despite its name. The result is
			// passed on whether or not it succeeded.
			commandBuffer.acknowledge(error);
			uiCallback.onNotify(resultCode, description);
		}
	}

	/**
	 * Restore the call events in the buffer and call {@link UiCallback#onCallEvents(Vector)}.
	 * @param error Transaction id
	 * @param resultCode Result code
	 * @param description Detail description
	 * @param events Call events
	 * @param listenerObjects Unused
	 */
	@Override
	public void onCallEvents(int error, int resultCode, String description, Vector<CallEvent> events, Vector<Object> listenerObjects) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(error);
			if(resultCode == 0)
			{
				// The events are restored into the buffer before the UI sees them.
				commandBuffer.restore(events);
				uiCallback.onCallEvents(events);
			}else{
				uiCallback.onError(resultCode, description);
			}
		}
	}

	/**
	 * Call {@link UiCallback#onNotes(Vector)} on success.
	 * @param error Transaction id
	 * @param resultCode Result code
	 * @param description Detail description
	 * @param notes Notes
	 */
	@Override
	public void onNotes(int error, int resultCode, String description, Vector<Note> notes) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(error);
			if(resultCode == 0)
			{
				uiCallback.onNotes(notes);
			}else{
				uiCallback.onError(resultCode, description);
			}
		}
	}

	/**
	 * Acknowledge and pass the result to {@link UiCallback#onNote(int, String, Note)}.
	 * @param error Transaction id
	 * @param resultCode result of the command 
	 * @param description Detail description
	 * @param note The note object depending on the case
	 */
	@Override
	public void onNote(int error, int resultCode, String description, Note note) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(error);
			// Success and failure both go to onNote; the UI checks resultCode.
			uiCallback.onNote(resultCode, description, note);
		}
	}

	/**
	 * Call {@link UiCallback#onOperator(long, String, Operator)} on success.
	 * @param error Transaction id
	 * @param resultCode Result code
	 * @param description Detail description
	 * @param tagId tagId
	 * @param tagName Tag name
	 * @param operator The operator object 
	 */
	@Override
	public void onOperator(int error, int resultCode, String description,
			long tagId, String tagName, Operator operator) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(error);
			if(resultCode == 0){
				uiCallback.onOperator(tagId, tagName, operator);
			}else{
				uiCallback.onError(resultCode, description);
			}
		}
	}
	
	/**
	 * Call {@link UiCallback#onRemoved(String)} on error.
	 * @param error Transaction id
	 * @param resultCode Result code
	 * @param description Detail description
	 * @param tagId tagId
	 * @param tagName Tag name
	 */
	@Override
	public void onRemoved(int error, int resultCode, String description, long tagId, String tagName) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(error);
			// onRemoved is called only when the result code is non-zero, and success is silent.
			if(resultCode != 0){
				uiCallback.onRemoved(description);
			}
		}
	}

	/**
	 * Call {@link UiCallback#onResult(int, String)} when success.<BR>
	 * Call {@link UiCallback#onError(int, String)} when fail.<BR>
	 * @param error Transaction id
	 * @param resultCode Result code
	 * @param description Detail description
	 * @param tagId tagId
	 */
	@Override
	public void onLong(int error, int resultCode, String description,
			long tagId) 
	{
		synchronized (commandBuffer) {
			commandBuffer.acknowledge(error);
			if(resultCode == 0){
				// On success the result code passed to the UI is always 0.
				uiCallback.onResult(resultCode, description);
			}else{
				uiCallback.onError(resultCode, description);
			}
		}
	}


	/**
	 * Report a connection error to the uiCallback and clear the command buffer.
	 */
	@Override
	public void onConnectionError(int errorCode, String reason) 
	{
		synchronized (commandBuffer) {
			boolean reset = false;
			// The first buffered command identifies which request failed.
			Vector<CallEvent> events = commandBuffer.getCommands();
			if(events.size() > 0){
				CallEvent errorEvent = events.get(0);
				// A failure while 100 or 167 is first is reported as a login error with no account
				// response, and it forces the generic message below.
				if(errorEvent.code == 100 || errorEvent.code == 167){
					uiCallback.onLoginError(errorCode, reason, null);
					reset = true;
				}
			}
			if(errorCode == 12){// connection error: reported only after repeated failures or a failed login
				// Example: after a session command the count is 10, so the next failure makes it
				// 11 and reports it. After that it takes ten more failures (0 to 10) before the
				// next report.
				this.retryCount++;
				if(reset || this.retryCount >= 10){
					this.retryCount = 0;
					
					uiCallback.onError(errorCode, "Internet connection is unstable or unavailable. Please check you Internet connection.");
				}
			}
			else
				uiCallback.onError(errorCode, reason);
			// Cleared in every case, so failed commands are never resent automatically.
			commandBuffer.clear();
		}
	}

	/**
	 * Get Session token
	 * @return Session token 
	 */
	public String getSessionToken() {
		return SessionManager.getInstance().getSessionToken();
	}

	/**
	 * Get the Visitor list. 
	 * @return visitors list of visitors
	 */
	public List<Visitor> getVisitors() {
		return SessionManager.getInstance().getVisitors();
	}

	/**
	 * Get the current operator.
	 * @return Current operator
	 */
	public OperatorInfo getCurrentOperator() {
		return SessionManager.getInstance().getCurrentOperator();
	}

	/**
	 * Get the chat settings.
	 * @return Chat settings
	 */
	public ChatSettings getChatSettings() {
		return SessionManager.getInstance().getChatSettings();
	}

	/**
	 * Add command 320. {@link CommandBuffer}.add(~).<BR>
	 * @param sessionId Session information
	 * @param operatorName 
	 * @param operatorMd5Password 
	 * @param connection
	 * @return result of sending command
	 */
	public int sendGetVisitorDetail(long sessionId, String operatorName,
			String operatorMd5Password,
			LoginRequest connection) {
		commandBuffer.add(sessionId, operatorName, 320, "", "");
		return sendBuffered(connection);
	}

	/**
	 * Visitors keyed by id
	 * @return visitorsById
	 */
	public Hashtable<Long, Visitor> getVisitorsById()
	{
		return SessionManager.getInstance().getVisitorsById();
	}

	/**
	 * Visitors keyed by string
	 * @return visitors map
	 */
	public Hashtable<String, Visitor> getVisitorsMap()
	{
		return SessionManager.getInstance().getVisitorsMap();
	}

	/**
	 * Get a operator with id. 
	 */
	public Operator getOperatorById(String operatorId) {
		return SessionManager.getInstance().getOperatorById(operatorId);
	}

	/**
	 * Get Group with id. 
	 */
	public Team getGroupById(String groupId) {
		return SessionManager.getInstance().getGroupById(groupId);
	}

	/**
	 * Add command 106 followed by 115. {@link CommandBuffer}.add(~).<BR>
	 * @param visitorId Visitor id
	 * @param name Name
	 * @param connection
	 */
	public int sendSetVisitorName(long visitorId, String name, LoginRequest connection)
	{
		// The visitor id and name take the session and operator slots of the command.
		commandBuffer.add(visitorId, name, 106, "", "");
		// The 115 carries the last visitor sequence so the following update continues from it.
		commandBuffer.add(sequenceId, "", 115, "", "");
		return sendBuffered(connection);
	}
}
