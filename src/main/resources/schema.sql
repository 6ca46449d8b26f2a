-- Tabellen der Datenbank kita. tableUpdateKl führt jede Anweisung bei jedem Start aus.

CREATE TABLE IF NOT EXISTS usr_accounts (
  id INT AUTO_INCREMENT PRIMARY KEY,
  benutzername VARCHAR(100) NOT NULL DEFAULT '',
  passwort VARCHAR(100) NOT NULL DEFAULT ''
);

-- Rechte je Benutzer (usr_accounts.id) und Modul (Modulname aus module/*.mdf = getGroup() der Fenster)
CREATE TABLE IF NOT EXISTS usr_rechte (
  id INT AUTO_INCREMENT PRIMARY KEY,
  userid INT NOT NULL DEFAULT 0,
  modul VARCHAR(100) NOT NULL DEFAULT '',
  lesen TINYINT NOT NULL DEFAULT 0,
  schreiben TINYINT NOT NULL DEFAULT 0,
  loeschen TINYINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS w_hauptgruppen (
  id INT AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) DEFAULT ''
);

CREATE TABLE IF NOT EXISTS w_warenkatalog (
  id INT AUTO_INCREMENT PRIMARY KEY,
  hauptgruppe INT DEFAULT 0,
  artikelnr VARCHAR(100) DEFAULT '',
  bezeichnung TEXT,
  bemerkungen TEXT,
  einkaufspreis DOUBLE DEFAULT 0,
  aufschlag DOUBLE DEFAULT 0,
  verkaufspreis DOUBLE DEFAULT 0,
  vkbrutto DOUBLE DEFAULT 0,
  mwst DOUBLE DEFAULT 0,
  vorhanden DOUBLE DEFAULT 0,
  alarmmenge DOUBLE DEFAULT -1,
  einheit INT DEFAULT 0,
  lagerort INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS w_lieferanten (
  id INT AUTO_INCREMENT PRIMARY KEY,
  kontaktid INT DEFAULT 0,
  warenid INT DEFAULT 0
);

-- combo tables (dbAccess.EINHEIT, LAGERORT, ANREDE, TITEL)
CREATE TABLE IF NOT EXISTS w_c_einheit (
  id INT AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) DEFAULT ''
);

CREATE TABLE IF NOT EXISTS w_c_lagerort (
  id INT AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) DEFAULT ''
);

CREATE TABLE IF NOT EXISTS a_c_anrede (
  id INT AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) DEFAULT ''
);

CREATE TABLE IF NOT EXISTS a_c_titel (
  id INT AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) DEFAULT ''
);

CREATE TABLE IF NOT EXISTS a_adress (
  id INT AUTO_INCREMENT PRIMARY KEY,
  kunde INT DEFAULT 0,
  lieferant INT DEFAULT 0,
  service INT DEFAULT 0,
  allgemein INT DEFAULT 0,
  kontaktnr VARCHAR(50) DEFAULT '',
  orderkontaktnr VARCHAR(255) DEFAULT '',
  firma VARCHAR(255) DEFAULT '',
  gesform INT DEFAULT -1,
  branche INT DEFAULT -1,
  position VARCHAR(255) DEFAULT '',
  abteilung VARCHAR(255) DEFAULT '',
  anrede INT DEFAULT -1,
  titel INT DEFAULT -1,
  sprache INT DEFAULT 0,
  vorname VARCHAR(255) DEFAULT '',
  name VARCHAR(255) DEFAULT '',
  strasse VARCHAR(255) DEFAULT '',
  nr VARCHAR(50) DEFAULT '',
  kreditrahmen DOUBLE DEFAULT 0,
  land VARCHAR(100) DEFAULT '',
  plz VARCHAR(20) DEFAULT '',
  ort VARCHAR(255) DEFAULT '',
  steuernr VARCHAR(100) DEFAULT '',
  verwendungszweck VARCHAR(255) DEFAULT '',
  betrag DOUBLE DEFAULT 0,
  zahlung INT DEFAULT 0,
  faellig DATE DEFAULT NULL,
  anredeText VARCHAR(255) DEFAULT '',
  tel VARCHAR(100) DEFAULT '',
  fax VARCHAR(100) DEFAULT '',
  handy VARCHAR(100) DEFAULT '',
  mail VARCHAR(255) DEFAULT '',
  homepage VARCHAR(255) DEFAULT '',
  bank VARCHAR(255) DEFAULT '',
  konto VARCHAR(50) DEFAULT '',
  blz VARCHAR(20) DEFAULT '',
  bic VARCHAR(20) DEFAULT '',
  iban VARCHAR(50) DEFAULT '',
  liefer_name VARCHAR(255) DEFAULT '',
  liefer_strasse VARCHAR(255) DEFAULT '',
  liefer_nr VARCHAR(50) DEFAULT '',
  liefer_land VARCHAR(100) DEFAULT '',
  liefer_plz VARCHAR(20) DEFAULT '',
  liefer_ort VARCHAR(255) DEFAULT '',
  rechnung_name VARCHAR(255) DEFAULT '',
  rechnung_strasse VARCHAR(255) DEFAULT '',
  rechnung_nr VARCHAR(50) DEFAULT '',
  rechnung_plz VARCHAR(20) DEFAULT '',
  rechnung_land VARCHAR(100) DEFAULT '',
  rechnung_ort VARCHAR(255) DEFAULT '',
  geburtstag DATE DEFAULT NULL,
  aufnahmedatum DATE DEFAULT NULL,
  letzterkontakt DATE DEFAULT NULL,
  naechsterkontakt DATE DEFAULT NULL,
  firmengruendung DATE DEFAULT NULL,
  bemerkung TEXT,
  zahlungsverhalten INT DEFAULT 0,
  hrnr VARCHAR(100) DEFAULT ''
);

-- Amounts that the given SQL sums are DOUBLE; k_bwa/k_guv2.betrag hold formatted text.
CREATE TABLE IF NOT EXISTS k_buchungskonten (
  id INT AUTO_INCREMENT PRIMARY KEY,
  kontonr INT NOT NULL DEFAULT 0,
  bezeichnung VARCHAR(255) DEFAULT ''
);

CREATE TABLE IF NOT EXISTS k_bestandskonten (
  id INT AUTO_INCREMENT PRIMARY KEY,
  kontonr INT NOT NULL DEFAULT 0,
  bezeichnung VARCHAR(255) DEFAULT '',
  kredit INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS k_buchungen (
  id INT AUTO_INCREMENT PRIMARY KEY,
  nr INT NOT NULL DEFAULT 0,
  buchungskonto INT NOT NULL DEFAULT 0,
  bestandskonto INT NOT NULL DEFAULT 0,
  text VARCHAR(255) DEFAULT '',
  datum DATE DEFAULT NULL,
  an VARCHAR(255) DEFAULT '',
  brutto DOUBLE NOT NULL DEFAULT 0,
  netto DOUBLE NOT NULL DEFAULT 0,
  mwst DOUBLE NOT NULL DEFAULT 0,
  mwstprozent DOUBLE NOT NULL DEFAULT 0,
  KEY (datum),
  KEY (bestandskonto),
  KEY (buchungskonto)
);

CREATE TABLE IF NOT EXISTS k_umbuchung (
  id INT AUTO_INCREMENT PRIMARY KEY,
  von INT NOT NULL DEFAULT 0,
  nach INT NOT NULL DEFAULT 0,
  datum DATE DEFAULT NULL,
  betrag DOUBLE NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS k_verbindlichkeiten (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) DEFAULT '',
  beschreibung TEXT,
  betrag DOUBLE NOT NULL DEFAULT 0,
  mwst DOUBLE NOT NULL DEFAULT 0,
  mwstprozent DOUBLE NOT NULL DEFAULT 0,
  status INT NOT NULL DEFAULT 0,
  datum DATE DEFAULT NULL,
  statusdatum DATE DEFAULT NULL
);

CREATE TABLE IF NOT EXISTS k_planung (
  id INT AUTO_INCREMENT PRIMARY KEY,
  jahr INT NOT NULL DEFAULT 0,
  buchungskonto INT NOT NULL DEFAULT 0,
  q1 DOUBLE NOT NULL DEFAULT 0,
  q2 DOUBLE NOT NULL DEFAULT 0,
  q3 DOUBLE NOT NULL DEFAULT 0,
  q4 DOUBLE NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS k_bwa (
  id INT AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) DEFAULT '',
  betrag VARCHAR(50) DEFAULT ''
);

CREATE TABLE IF NOT EXISTS k_guv2 (
  id INT AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) DEFAULT '',
  betrag VARCHAR(50) DEFAULT ''
);

CREATE TABLE IF NOT EXISTS k_bilanz (
  id INT AUTO_INCREMENT PRIMARY KEY,
  datum DATE DEFAULT NULL,
  bezeichnung VARCHAR(255) DEFAULT '',
  typ INT NOT NULL DEFAULT 0,
  wert DOUBLE NOT NULL DEFAULT 0,
  kennung INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS k_schulden (
  id INT AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) DEFAULT '',
  betrag DOUBLE NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS i_c_inventargruppe (
  id INT AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) DEFAULT ''
);

CREATE TABLE IF NOT EXISTS i_inventar (
  id INT AUTO_INCREMENT PRIMARY KEY,
  inventargruppe INT NOT NULL DEFAULT 0,
  anschaffungspreis DOUBLE NOT NULL DEFAULT 0,
  anschaffungsdatum DATE DEFAULT NULL
);

CREATE TABLE IF NOT EXISTS i_abschreibung (
  id INT AUTO_INCREMENT PRIMARY KEY,
  inventarid INT NOT NULL DEFAULT 0,
  jahr INT NOT NULL DEFAULT 0,
  abschreibung DOUBLE NOT NULL DEFAULT 0,
  rest DOUBLE NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS a_rechnung (
  id INT AUTO_INCREMENT PRIMARY KEY,
  betragbrutto DOUBLE NOT NULL DEFAULT 0,
  status INT NOT NULL DEFAULT 0,
  datum DATE DEFAULT NULL
);

-- austritt defaults to the zero date: bilanzanalyseKl counts YEAR(austritt)='0' as "still employed"
CREATE TABLE IF NOT EXISTS a_mitarbeiter (
  id INT AUTO_INCREMENT PRIMARY KEY,
  eintritt DATE DEFAULT NULL,
  austritt DATE DEFAULT '0000-00-00'
);

CREATE TABLE IF NOT EXISTS g_config (
  id INT AUTO_INCREMENT PRIMARY KEY,
  bereich VARCHAR(100) NOT NULL DEFAULT '',
  name VARCHAR(100) NOT NULL DEFAULT '',
  wert TEXT
);
