CREATE TABLE IF NOT EXISTS cdr_pbx (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    cdr_linkedid VARCHAR(255) NOT NULL,
    cdr_date DATETIME NOT NULL,
    cdr_src VARCHAR(255) NOT NULL,
    cdr_dst VARCHAR(255) NOT NULL,
    cdr_type INT NOT NULL,
    cdr_status VARCHAR(255) NOT NULL,
    cdr_duration INT NOT NULL,
    cdr_duration_ticket INT NOT NULL,
    cdr_trunk VARCHAR(255),
    cdr_accountcode VARCHAR(255),
    cdr_info VARCHAR(255),
    cdr_recordin_file VARCHAR(255),
    cdr_route_pbx INT,
    cdr_transfer_extension VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS cdr_asterisk (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    cdr_start DATETIME,
    cdr_answer DATETIME,
    cdr_end DATETIME,
    cdr_linkedid VARCHAR(255),
    cdr_type VARCHAR(32),
    cdr_clid VARCHAR(255),
    cdr_src VARCHAR(255),
    cdr_dst VARCHAR(255),
    cdr_dcontext VARCHAR(255),
    cdr_peer_src VARCHAR(255),
    cdr_peer_dst VARCHAR(255),
    cdr_bilsec INT NOT NULL,
    cdr_duration INT NOT NULL,
    cdr_disposition VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS extension (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    element_id INT,
    number VARCHAR(64),
    password VARCHAR(255),
    display_name VARCHAR(255),
    request_voicemail_password BOOLEAN,
    email VARCHAR(255)
);
