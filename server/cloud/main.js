// Cloud functions the app calls.
Parse.Cloud.define('getDate', () => new Date());
