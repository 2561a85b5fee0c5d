/*
 * Remote DTO that adds nothing, so a plain request can be made through an instance.
 */
package com.zalribex.ismygym.dto;

public class EmptyDto extends RemoteDto {
}
