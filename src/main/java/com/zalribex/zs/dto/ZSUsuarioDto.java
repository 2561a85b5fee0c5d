/*
 * Empty user type that the application base stores as the logged-in user.
 */
package com.zalribex.zs.dto;

public class ZSUsuarioDto {
}
