// Stand-in for the mail service: sends nothing, records each mail it is handed.
// Each mail becomes one JSON line {time, to, subject, text} appended to the file named by
// MAIL_RECORD_FILE (default server/mails.jsonl).
const fs = require('fs');
const path = require('path');

function RecordingEmailAdapter(options = {}) {
  const file = options.file || process.env.MAIL_RECORD_FILE ||
    path.join(__dirname, '..', 'server', 'mails.jsonl');
  return {
    sendMail({ to, subject, text }) {
      fs.appendFileSync(file, JSON.stringify({ time: new Date().toISOString(), to, subject, text }) + '\n');
      return Promise.resolve();
    },
  };
}

module.exports = RecordingEmailAdapter;
