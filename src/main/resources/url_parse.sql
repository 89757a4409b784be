-- The parser table that URLParserFactory reads: the parsers of each client type, tried in
-- parser_order, and the URL rules of the parsers that take matchers.
CREATE TABLE IF NOT EXISTS url_parse_reg (
	client_type INT NOT NULL,
	parser_name VARCHAR(255) NOT NULL,
	parser_order INT NOT NULL
);

-- params: e.g. "m=index&obj&x=" (a fixed value, any value, an empty value);
-- params_get: the parameters whose values go to the output, e.g. "obj".
CREATE TABLE IF NOT EXISTS function_url_main (
	client_type INT NOT NULL,
	parser_name VARCHAR(255) NOT NULL,
	base_url VARCHAR(1024) NOT NULL,
	params VARCHAR(1024) NOT NULL,
	params_get VARCHAR(1024)
);
