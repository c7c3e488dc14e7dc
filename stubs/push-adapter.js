// Stand-in for the device push service (FCM/APNs): delivers nothing, records each push it is handed.
// Each push becomes one JSON line appended to the file named by PUSH_RECORD_FILE
// (default server/pushes.jsonl): {time, data, installations: [{objectId, installationId, user, deviceType, deviceToken}]}.
const fs = require('fs');
const path = require('path');

class RecordingPushAdapter {
  constructor(options = {}) {
    this.file = options.file || process.env.PUSH_RECORD_FILE ||
      path.join(__dirname, '..', 'server', 'pushes.jsonl');
  }

  getValidPushTypes() {
    return ['android', 'ios', 'osx', 'tvos', 'web', 'win', 'other'];
  }

  send(body, installations) {
    const record = {
      time: new Date().toISOString(),
      data: (body && body.data) || {},
      installations: installations.map(i => ({
        objectId: i.objectId,
        installationId: i.installationId,
        user: i.user ? i.user.objectId || i.user : null,
        deviceType: i.deviceType,
        deviceToken: i.deviceToken,
      })),
    };
    fs.appendFileSync(this.file, JSON.stringify(record) + '\n');
    return Promise.resolve(installations.map(i => ({
      device: { deviceType: i.deviceType, deviceToken: i.deviceToken },
      transmitted: true,
    })));
  }
}

module.exports = RecordingPushAdapter;
