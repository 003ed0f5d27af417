CREATE TABLE moments_msg (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  action TEXT,
  action_at BIGINT DEFAULT 0,
  moment_no TEXT,
  uid TEXT,
  name TEXT,
  comment TEXT,
  comment_id INTEGER DEFAULT 0,
  content TEXT,
  is_deleted INTEGER DEFAULT 0
);
