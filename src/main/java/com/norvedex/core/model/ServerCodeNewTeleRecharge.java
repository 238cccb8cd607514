package com.norvedex.core.model;

/**
 * Server answer codes of the new phone top-up trades; it reads the codes as
 * ServerCode does and differs from it only as a type.
 */
public class ServerCodeNewTeleRecharge extends ServerCode {

}
