-- Example registrations for the README: the parsers of client types 1, 2, 9 and 15.
DELETE FROM url_parse_reg WHERE client_type IN (1, 2, 9, 15);
DELETE FROM function_url_main WHERE client_type IN (1, 2, 9, 15);
INSERT INTO url_parse_reg (client_type, parser_name, parser_order) VALUES
	(1, 'com.gw.logparse.OPTURLParser', 1),
	(2, 'com.gw.logparse.StockURLParser', 1),
	(9, 'com.gw.logparse.LOCALFileURLParser', 1),
	(9, 'com.gw.logparse.FILEURLParser', 2),
	(9, 'com.gw.logparse.HTTPURLParser', 3),
	(9, 'com.gw.logparse.DZHDURLParser', 4),
	(9, 'com.gw.logparse.DefaultURLParser', 9),
	(15, 'com.gw.logparse.ROOTURLParser', 1);
INSERT INTO function_url_main (client_type, parser_name, base_url, params, params_get) VALUES
	(9, 'com.gw.logparse.FILEURLParser', 'file:///ui/stk/themes/ThemeInvest.dzh.ui', 'cnt=0&obj', 'obj'),
	(9, 'com.gw.logparse.HTTPURLParser', 'http://quote-data.example/f9.php', 'm=index&obj', 'obj'),
	(15, 'com.gw.logparse.ROOTURLParser', 'root://fund/365index/index.html', 'obj', 'obj');
