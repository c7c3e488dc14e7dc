// Parse Server for the app: PostgreSQL + PostGIS, mounted at /parse on 127.0.0.1.
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const PushAdapter = require('../stubs/push-adapter.js');
const EmailAdapter = require('../stubs/email-adapter.js');

const env = process.env;
const port = Number(env.PORT || 1337);
const host = env.HOST || '127.0.0.1';
const mount = '/parse';
const serverURL = env.SERVER_URL || `http://127.0.0.1:${port}${mount}`;
const masterKey = env.MASTER_KEY || 'zensanix-master-local';

const config = {
  appId: env.APP_ID || 'zensanix',
  clientKey: env.CLIENT_KEY || 'zensanix-client',
  masterKey,
  serverURL,
  publicServerURL: env.PUBLIC_SERVER_URL || serverURL,
  appName: env.APP_NAME || 'Zensanix',
  databaseURI: env.DATABASE_URI || 'postgres://zensanix:zensanix@127.0.0.1:5432/zensanix',
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  allowClientClassCreation: true,
  enforcePrivateUsers: false,
  filesAdapter: new FSFilesAdapter(), // files under server/files
  fileUpload: { enableForPublic: true }, // hosted Parse let any client upload files
  emailAdapter: EmailAdapter({ file: env.MAIL_RECORD_FILE }),
  passwordPolicy: { resetPasswordSuccessOnInvalidEmail: false }, // an address with no account is refused
  push: { adapter: new PushAdapter({ file: env.PUSH_RECORD_FILE }) },
};

async function main() {
  const app = express();
  // Client push, as hosted Parse allowed with "client push enabled": a POST /parse/push
  // carrying the app's client key is let through by giving it the master key.
  app.post(`${mount}/push`, (req, res, next) => {
    if (req.get('X-Parse-Client-Key') === config.clientKey) req.headers['x-parse-master-key'] = masterKey;
    next();
  });
  const server = new ParseServer(config);
  await server.start();
  app.use(mount, server.app);
  app.listen(port, host, () => console.log(`parse-server listening on ${serverURL}`));
}

main().catch(err => {
  console.error(err);
  process.exit(1);
});
